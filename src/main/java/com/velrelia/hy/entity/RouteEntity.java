/*
 * One published route, exposed only through getters: start and end points, start time, seats,
 * contact phone, car model and publish time.
 */
package com.velrelia.hy.entity;

public class RouteEntity {
    private int id;
    /**
     * 0 车找人, 1 人找车
     */
    private int type;
    private String startPoint;
    private String endPoint;
    /**
     * Milliseconds, as is publicTime.
     */
    private long startTime;
    private int seatCount;
    private String phone;
    private String carModel;
    /**
     * AppTestBase seeds this as 1000 times the id, so a route with id 3 has 3000 and counts as
     * published later than id 2.
     */
    private long publicTime;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getStartPoint() {
        return startPoint;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getSeatCount() {
        return seatCount;
    }

    public String getPhone() {
        return phone;
    }

    public String getCarModel() {
        return carModel;
    }

    public long getPublicTime() {
        return publicTime;
    }
}
