package com.evdatro.android.base.ble.lib_ble.bean;

/**
 * The GATT service and characteristics a device is used through: the service, the characteristic
 * written to, the one read from (and notifying), and the notification descriptor.
 */
public class UUIDMessage {
    private String charac_uuid_service;
    private String charac_uuid_write;
    private String charac_uuid_read;
    private String descriptor_uuid_notify;

    public String getCharac_uuid_service() {
        return charac_uuid_service;
    }

    public void setCharac_uuid_service(String charac_uuid_service) {
        this.charac_uuid_service = charac_uuid_service;
    }

    public String getCharac_uuid_write() {
        return charac_uuid_write;
    }

    public void setCharac_uuid_write(String charac_uuid_write) {
        this.charac_uuid_write = charac_uuid_write;
    }

    public String getCharac_uuid_read() {
        return charac_uuid_read;
    }

    public void setCharac_uuid_read(String charac_uuid_read) {
        this.charac_uuid_read = charac_uuid_read;
    }

    public String getDescriptor_uuid_notify() {
        return descriptor_uuid_notify;
    }

    public void setDescriptor_uuid_notify(String descriptor_uuid_notify) {
        this.descriptor_uuid_notify = descriptor_uuid_notify;
    }
}
