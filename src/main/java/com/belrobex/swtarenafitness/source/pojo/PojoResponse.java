package com.belrobex.swtarenafitness.source.pojo;

import com.belrobex.swtarenafitness.model.Status;

/**
 * A server answer: its status and its data.
 */
public class PojoResponse<T> {
    private Status status;
    private T data;

    public Status getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
