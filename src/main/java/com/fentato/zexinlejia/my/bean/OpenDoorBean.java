/*
 * Groups door devices under one type name. Each device has ids, a MAC address, a place, a factory
 * type code, a Bluetooth flag and password, a device name and a phone number. Every value is a
 * string, including the flag and the codes, so checks against a code must use string equality.
 */
package com.fentato.zexinlejia.my.bean;

import java.util.List;

public class OpenDoorBean {
    private String type_name;
    /**
     * Named deviceBean but holds a list, which may be null when unset.
     */
    private List<DeviceBeanBean> deviceBean;

    public String getType_name() {
        return type_name;
    }

    public List<DeviceBeanBean> getDeviceBean() {
        return deviceBean;
    }

    public static class DeviceBeanBean {
        private String id;
        private String name;
        private String device_id;
        private String device_mac;
        private String installation_place;
        private String factory_type;//0 冠林 2 梯伯士 3 立林
        /**
         * A string, not a boolean, so compare it with equals; == on strings checks identity, not
         * content.
         */
        private String bluetooth_flag;
        private String bluetooth_pwd;
        private String leelen_device_name;
        private String phoneNumber;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDevice_id() {
            return device_id;
        }

        public String getDevice_mac() {
            return device_mac;
        }

        public String getInstallation_place() {
            return installation_place;
        }

        public String getFactory_type() {
            return factory_type;
        }

        public String getBluetooth_flag() {
            return bluetooth_flag;
        }

        public String getBluetooth_pwd() {
            return bluetooth_pwd;
        }

        public String getLeelen_device_name() {
            return leelen_device_name;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }
    }
}
