package com.norvaza.sso.client.util;

/**
 * 接口返回信息
 */
public class InterfaceVO {
    //返回信息标记
    private Integer status;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
