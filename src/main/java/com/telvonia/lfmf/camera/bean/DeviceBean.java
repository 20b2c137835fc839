/*
 * Plain data holders for a device message: top-level fields (a numeric id, a type string, a device
 * id and type) plus a list of per-device entries. Each entry holds one services object, which in
 * turn groups four optional sub-objects: an operation status, version strings, network and sensor
 * info, and a motion-detection value. There are only getters, setters and toString methods, with
 * no validation or defaults beyond Java's own (0 for ints, null for objects). Each toString
 * concatenates its children's toString output, so printing the top object prints the whole tree,
 * with "null" for any branch never set.
 */
package com.telvonia.lfmf.camera.bean;

import java.util.List;

public class DeviceBean {

    /**
     * Stays 0 until set, so an unset id cannot be told apart from an explicit 0.
     */
    private int msg_id;
    private int device_type;
    /**
     * Null until set; toString then prints it as msg_type='null'.
     */
    private String msg_type;
    private String device_id;
    /**
     * Stored by reference: the setter keeps the caller's list and the getter returns that same
     * list, so later changes to it are visible here.
     */
    private List<DevicesBean> devices;

    public int getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(int msg_id) {
        this.msg_id = msg_id;
    }

    public int getDevice_type() {
        return device_type;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    /**
     * Returns null if setDevices was never called, so callers must check before iterating.
     */
    public List<DevicesBean> getDevices() {
        return devices;
    }

    public void setDevices(List<DevicesBean> devices) {
        this.devices = devices;
    }

    /**
     * String fields are wrapped in single quotes and int fields are not. The list is printed
     * through List.toString, which calls each DevicesBean.toString, so one call renders every
     * nested level.
     */
    @Override
    public String toString() {
        return "DeviceBean{" +
                "msg_id=" + msg_id +
                ", device_type=" + device_type +
                ", msg_type='" + msg_type + '\'' +
                ", device_id='" + device_id + '\'' +
                ", devices=" + devices +
                '}';
    }

    /**
     * One element of the devices list. Its device_type and device_id are separate fields from the
     * top-level ones with the same names, and setting one pair does not change the other.
     */
    public static class DevicesBean {

        private int device_type;
        private String device_id;
        /**
         * A single object rather than a list; it is null until setServices is called, and toString
         * then prints services=null.
         */
        private ServicesBean services;

        public int getDevice_type() {
            return device_type;
        }

        public void setDevice_type(int device_type) {
            this.device_type = device_type;
        }

        public String getDevice_id() {
            return device_id;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public ServicesBean getServices() {
            return services;
        }

        public void setServices(ServicesBean services) {
            this.services = services;
        }

        @Override
        public String toString() {
            return "DevicesBean{" +
                    "device_type=" + device_type +
                    ", device_id='" + device_id + '\'' +
                    ", services=" + services +
                    '}';
        }

        /**
         * Groups four independent sub-objects. Any of them may be null, and no getter here creates
         * one on demand, so callers must null-check each branch before reading its fields.
         */
        public static class ServicesBean {

            private OperationStatusBean operation_status;
            private DeviceVersionBean device_version;
            private DeviceInfoBean device_info;
            private MotionDetectionBean motion_detection;

            public OperationStatusBean getOperation_status() {
                return operation_status;
            }

            public void setOperation_status(OperationStatusBean operation_status) {
                this.operation_status = operation_status;
            }

            public DeviceVersionBean getDevice_version() {
                return device_version;
            }

            public void setDevice_version(DeviceVersionBean device_version) {
                this.device_version = device_version;
            }

            public DeviceInfoBean getDevice_info() {
                return device_info;
            }

            public void setDevice_info(DeviceInfoBean device_info) {
                this.device_info = device_info;
            }

            public MotionDetectionBean getMotion_detection() {
                return motion_detection;
            }

            public void setMotion_detection(MotionDetectionBean motion_detection) {
                this.motion_detection = motion_detection;
            }

            /**
             * Delegates to each child's toString, so a missing child appears as, for example,
             * device_info=null instead of raising an error.
             */
            @Override
            public String toString() {
                return "ServicesBean{" +
                        "operation_status=" + operation_status +
                        ", device_version=" + device_version +
                        ", device_info=" + device_info +
                        ", motion_detection=" + motion_detection +
                        '}';
            }

            /**
             * Holds one int status. Because the field defaults to 0, an absent status and a status
             * of 0 look the same to readers.
             */
            public static class OperationStatusBean {

                private int status;

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                @Override
                public String toString() {
                    return "OperationStatusBean{" +
                            "status=" + status +
                            '}';
                }
            }

            /**
             * One int edition plus four version strings, kept exactly as given; nothing here
             * parses or compares them.
             */
            public static class DeviceVersionBean {

                private int edition;
                private String net_g_version;
                private String g_version;
                private String h_version;
                private String net_h_version;

                public int getEdition() {
                    return edition;
                }

                public void setEdition(int edition) {
                    this.edition = edition;
                }

                public String getNet_g_version() {
                    return net_g_version;
                }

                public void setNet_g_version(String net_g_version) {
                    this.net_g_version = net_g_version;
                }

                public String getG_version() {
                    return g_version;
                }

                public void setG_version(String g_version) {
                    this.g_version = g_version;
                }

                public String getH_version() {
                    return h_version;
                }

                public void setH_version(String h_version) {
                    this.h_version = h_version;
                }

                public String getNet_h_version() {
                    return net_h_version;
                }

                public void setNet_h_version(String net_h_version) {
                    this.net_h_version = net_h_version;
                }

                @Override
                public String toString() {
                    return "DeviceVersionBean{" +
                            "edition=" + edition +
                            ", net_g_version='" + net_g_version + '\'' +
                            ", g_version='" + g_version + '\'' +
                            ", h_version='" + h_version + '\'' +
                            ", net_h_version='" + net_h_version + '\'' +
                            '}';
                }
            }

            /**
             * Network values (ip, route_ip, netmask, dns, mac) are held as plain strings with no
             * format check. The remaining values (dhcp, wifi_signal, pir_switch, dump_energy) are
             * plain ints, and every int is accepted without range checks.
             */
            public static class DeviceInfoBean {

                private int dhcp;
                private int wifi_signal;
                private String ip;
                private String route_ip;
                private int pir_switch;
                private String netmask;
                private String dns;
                private String mac;
                private int dump_energy;

                public int getDhcp() {
                    return dhcp;
                }

                public void setDhcp(int dhcp) {
                    this.dhcp = dhcp;
                }

                public int getWifi_signal() {
                    return wifi_signal;
                }

                public void setWifi_signal(int wifi_signal) {
                    this.wifi_signal = wifi_signal;
                }

                public String getIp() {
                    return ip;
                }

                public void setIp(String ip) {
                    this.ip = ip;
                }

                public String getRoute_ip() {
                    return route_ip;
                }

                public void setRoute_ip(String route_ip) {
                    this.route_ip = route_ip;
                }

                public int getPir_switch() {
                    return pir_switch;
                }

                public void setPir_switch(int pir_switch) {
                    this.pir_switch = pir_switch;
                }

                public String getNetmask() {
                    return netmask;
                }

                public void setNetmask(String netmask) {
                    this.netmask = netmask;
                }

                public String getDns() {
                    return dns;
                }

                public void setDns(String dns) {
                    this.dns = dns;
                }

                public String getMac() {
                    return mac;
                }

                public void setMac(String mac) {
                    this.mac = mac;
                }

                public int getDump_energy() {
                    return dump_energy;
                }

                public void setDump_energy(int dump_energy) {
                    this.dump_energy = dump_energy;
                }

                /**
                 * Prints all nine fields in declaration order, quoting the five string fields and
                 * leaving the four ints bare.
                 */
                @Override
                public String toString() {
                    return "DeviceInfoBean{" +
                            "dhcp=" + dhcp +
                            ", wifi_signal=" + wifi_signal +
                            ", ip='" + ip + '\'' +
                            ", route_ip='" + route_ip + '\'' +
                            ", pir_switch=" + pir_switch +
                            ", netmask='" + netmask + '\'' +
                            ", dns='" + dns + '\'' +
                            ", mac='" + mac + '\'' +
                            ", dump_energy=" + dump_energy +
                            '}';
                }
            }

            /**
             * Holds one int value_range, stored as given with no clamping or range check.
             */
            public static class MotionDetectionBean {

                private int value_range;

                public int getValue_range() {
                    return value_range;
                }

                public void setValue_range(int value_range) {
                    this.value_range = value_range;
                }

                @Override
                public String toString() {
                    return "MotionDetectionBean{" +
                            "value_range=" + value_range +
                            '}';
                }
            }
        }
    }
}
