/*
 * Holds one vehicle entry: an id, the car number, and the parking place and barn names. All four
 * are strings with getters only.
 */
package com.fentato.zexinlejia.my.bean;

public class CarInfoBean {
    private String id;
    private String car_number;
    private String parking_place_name;
    private String barn_name;

    public String getId() {
        return id;
    }

    public String getCar_number() {
        return car_number;
    }

    public String getParking_place_name() {
        return parking_place_name;
    }

    public String getBarn_name() {
        return barn_name;
    }
}
