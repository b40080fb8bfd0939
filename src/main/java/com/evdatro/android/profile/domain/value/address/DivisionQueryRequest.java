package com.evdatro.android.profile.domain.value.address;

/**
 * Body of /ups/v1/resource/divisionQuery: the divisions of one layer of a country (4 cities, 5 areas), under
 * the division pid when given.
 */
public class DivisionQueryRequest {
    private String bizId;
    private String country;
    private String layer;
    private String pid;

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLayer() {
        return layer;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
