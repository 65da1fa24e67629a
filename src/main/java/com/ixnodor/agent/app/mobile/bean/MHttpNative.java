/*
 * Holds the native-layer network measurements for one connection: target url and ip, an fd number,
 * DNS, TCP and SSL start times with their durations, a first duration and a receive time. It has
 * no BaseBean parent and no keyed serializer; its toString is a readable one-line dump for logs.
 */
package com.ixnodor.agent.app.mobile.bean;

public class MHttpNative {
    
    private String url = "";
    private String ip = "";
    private int fd = 0;
    /**
     * Start times are long while the matching durations are float, so durations can keep
     * fractional parts.
     */
    private long dnsStartTime = 0;
    private float dnsdur = 0.0f;
    private long tcpStartTime = 0;
    private float tcpdur = 0.0f;
    private long sslStartTime = 0;
    private float ssldur = 0.0f;
    private float firstdur = 0.0f;
    private long recTime = 0;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setFd(int fd) {
        this.fd = fd;
    }

    public long getDnsStartTime() {
        return dnsStartTime;
    }

    public void setDnsStartTime(long dnsStartTime) {
        this.dnsStartTime = dnsStartTime;
    }

    public float getDnsdur() {
        return dnsdur;
    }

    public void setDnsdur(float dnsdur) {
        this.dnsdur = dnsdur;
    }

    public void setTcpStartTime(long tcpStartTime) {
        this.tcpStartTime = tcpStartTime;
    }

    public float getTcpdur() {
        return tcpdur;
    }

    public void setTcpdur(float tcpdur) {
        this.tcpdur = tcpdur;
    }

    public void setSslStartTime(long sslStartTime) {
        this.sslStartTime = sslStartTime;
    }

    public float getSsldur() {
        return ssldur;
    }

    public void setSsldur(float ssldur) {
        this.ssldur = ssldur;
    }

    public float getFirstdur() {
        return firstdur;
    }

    public void setFirstdur(float firstdur) {
        this.firstdur = firstdur;
    }

    public long getRecTime() {
        return recTime;
    }

    public void setRecTime(long recTime) {
        this.recTime = recTime;
    }

    @Override
    public String toString() {
        // Labels do not all match field names: dnsStartTime prints as dnsTime, tcpStartTime as
        // tcpTime, and sslStartTime as sslTime. With only url "a" set, the output begins "url : a
        // ---- ip :  ---- fd : 0 ----".
        return "url : " + url + " ---- " + "ip : " + ip + " ---- " + "fd : " + fd + " ---- "
                + "dnsTime : " + dnsStartTime + " ---- " + "dnsDur : " + dnsdur
                + " ---- " + "tcpTime : " + tcpStartTime + " ---- " + "tcpDur : " + tcpdur
                + " ---- " + "sslTime : " + sslStartTime + " ---- " + "sslDur : " + ssldur
                + " ---- " + "firstDur : " + firstdur + " ---- " + "recTime : " + recTime;
    }
}
