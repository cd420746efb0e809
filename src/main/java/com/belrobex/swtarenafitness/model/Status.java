package com.belrobex.swtarenafitness.model;

/**
 * Status of a server answer: "1000" success, "2000" a message from the server, "3000" a session
 * that the server no longer knows.
 */
public class Status {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
