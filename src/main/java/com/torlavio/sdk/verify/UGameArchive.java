/*
 * A plain holder for a status, a slot number and the archive text.
 */
package com.torlavio.sdk.verify;

/**
 * A game archive as the cloud archive requests answer it.
 */
public class UGameArchive {
    /**
     * 200 or 400 according to MARCloudCallBack; 0 until set.
     */
    private int status;
    /**
     * The slot the request named; the tests expect it echoed back, for example 2 for a get of slot
     * 2.
     */
    private int serialNumber;
    /**
     * In the tests, a slot with nothing saved answers "".
     */
    private String gameArchive;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getGameArchive() {
        return gameArchive;
    }

    public void setGameArchive(String gameArchive) {
        this.gameArchive = gameArchive;
    }
}
