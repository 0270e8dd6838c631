package com.quadera.foodinger.Object;

/**
 * A coupon code, filled by Gson from the keys code and codeDesc.
 */
public class CodeBean {

    String code;
    String codeDesc;

    public String getCode() {
        return code;
    }

    public String getCodeDesc() {
        return codeDesc;
    }
}
