/*
 * Holds one order as plain mutable properties, with a nested AddressInfoBean carrying the sender
 * (consignor_) and receiver (consignee_) name, phone, province, city, area and street parts.
 * Besides the paired getters and setters, derived getters join fields into ready-made strings: a
 * sender line and a receiver line of name plus phone, full addresses as province then city then
 * street, and a goods summary of count, volume, weight and distance. The address-based getters
 * read address_info on every call, so they give an empty string until setAddress_info has been
 * called with a non-null bean. Setters store values unchecked, and numeric-looking values such as
 * volume and weight stay strings.
 */
package io.flutter.plugins.printer;

public class OrderInfo {

    private String customer_id;
    private String customer_name;
    private String goods_name;//物品名称
    /**
     * Primitive, so a count that was never set reads as 0, and getGoodsInfo prints "0" rather than
     * "null".
     */
    private int goods_number;//物品件数
    /**
     * Kept as text and never parsed; getGoodsInfo appends it exactly as stored, in front of the
     * cubic-metre unit.
     */
    private String volume;//方量
    private String weight;//重量
    private String distance;//运输距离
    private String driver_volume;
    private String driver_volume_time;
    private String remarks;//备注
    private String order_id;//订单id
    private String event_id;//事件id
    /**
     * May be null; the four derived address getters test it and fall back to an empty string,
     * while toString prints it as null.
     */
    private AddressInfoBean address_info;
    private String driver_price;//司机价格

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getDriver_volume_time() {
        return driver_volume_time;
    }

    public void setDriver_volume_time(String driver_volume_time) {
        this.driver_volume_time = driver_volume_time;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getDriver_volume() {
        return driver_volume;
    }

    public void setDriver_volume(String driver_volume) {
        this.driver_volume = driver_volume;
    }

    public String getDriver_price() {
        return driver_price;
    }

    public void setDriver_price(String driver_price) {
        this.driver_price = driver_price;
    }

    public String getCustomer_name() {
        // This is the only plain getter with a fallback: a missing name reads as "--", whereas the
        // other plain getters hand back null as stored.
        if (customer_name == null) {
            return "--";
        }
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public int getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(int goods_number) {
        this.goods_number = goods_number;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public AddressInfoBean getAddress_info() {
        return address_info;
    }

    public void setAddress_info(AddressInfoBean address_info) {
        this.address_info = address_info;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    /*发货人*/
    public String getConsignor() {
        // Guards against a missing bean, so callers get "" instead of a NullPointerException.
        if (address_info == null) {
            return "";
        }
        // Name and phone are separated by two spaces, e.g. name "X" and phone "100" give "X  100";
        // a null part shows up as the text "null" through string concatenation.
        return address_info.getConsignor_name() + "  " + address_info.getConsignor_phone();
    }

    /*发货地址*/
    public String getConsignorAddress() {
        if (address_info == null) {
            return "";
        }
        // Parts are joined with no separator, e.g. province "P", city "C" and address "S" give
        // "PCS"; consignor_area is not part of the result.
        return address_info.getConsignor_province() + address_info.getConsignor_city() + address_info.getConsignor_address();
    }

    /*收货人*/
    public String getConsignee() {
        if (address_info == null) {
            return "";
        }
        // Same layout as getConsignor, built from the receiver's name and phone.
        return address_info.getConsignee_name() + "  " + address_info.getConsignee_phone();
    }

    /*收货地址*/
    public String getConsigneeAddress() {
        if (address_info == null) {
            return "";
        }
        // Same joining as getConsignorAddress but from the consignee_ fields; consignee_area is
        // likewise left out.
        return address_info.getConsignee_province() + address_info.getConsignee_city() + address_info.getConsignee_address();
    }

    /*发货搬运信息*/
    public String getGoodsInfo() {
        // Needs no address bean and has no null check, so an unset string field appears as "null".
        // Example: 3 items, volume "2.5", weight "100", distance "12" give "3/件2.5/立方米100公斤12/公里";
        // only the weight unit has no slash before it.
        return goods_number + "/件" + volume + "/立方米" + weight + "公斤" + distance + "/公里";
    }

    @Override
    public String toString() {
        // Lists most fields but not order_id, event_id or customer_name. AddressInfoBean does not
        // override toString, so the nested bean prints as Object's default class name and hash.
        return "OrderInfo{" +
                ", customer_id='" + customer_id + '\'' +
                ", driver_price='" + driver_price + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_number=" + goods_number +
                ", volume='" + volume + '\'' +
                ", weight='" + weight + '\'' +
                ", distance='" + distance + '\'' +
                ", driver_volume='" + driver_volume + '\'' +
                ", driver_volume_time='" + driver_volume_time + '\'' +
                ", remarks='" + remarks + '\'' +
                ", address_info=" + address_info +
                '}';
    }


    /**
     * Static nested, so it can be built and filled without an OrderInfo instance. Its area fields
     * are reachable only through their own getters; none of the derived OrderInfo getters read
     * them.
     */
    public static class AddressInfoBean {

        private String consignor_area;
        private String consignor_name;
        private String consignor_address;
        private String consignee_address;
        private String consignee_name;
        private String consignor_phone;
        private String consignee_area;
        private String consignee_phone;
        private String consignor_province;
        private String consignor_city;
        private String consignee_city;
        private String consignee_province;

        public String getConsignor_area() {
            return consignor_area;
        }

        public void setConsignor_area(String consignor_area) {
            this.consignor_area = consignor_area;
        }

        public String getConsignor_name() {
            return consignor_name;
        }

        public void setConsignor_name(String consignor_name) {
            this.consignor_name = consignor_name;
        }

        public String getConsignor_address() {
            return consignor_address;
        }

        public void setConsignor_address(String consignor_address) {
            this.consignor_address = consignor_address;
        }

        public String getConsignee_address() {
            return consignee_address;
        }

        public void setConsignee_address(String consignee_address) {
            this.consignee_address = consignee_address;
        }

        public String getConsignee_name() {
            return consignee_name;
        }

        public void setConsignee_name(String consignee_name) {
            this.consignee_name = consignee_name;
        }

        public String getConsignor_phone() {
            return consignor_phone;
        }

        public void setConsignor_phone(String consignor_phone) {
            this.consignor_phone = consignor_phone;
        }

        public String getConsignee_area() {
            return consignee_area;
        }

        public void setConsignee_area(String consignee_area) {
            this.consignee_area = consignee_area;
        }

        public String getConsignee_phone() {
            return consignee_phone;
        }

        public void setConsignee_phone(String consignee_phone) {
            this.consignee_phone = consignee_phone;
        }

        public String getConsignor_province() {
            return consignor_province;
        }

        public void setConsignor_province(String consignor_province) {
            this.consignor_province = consignor_province;
        }

        public String getConsignor_city() {
            return consignor_city;
        }

        public void setConsignor_city(String consignor_city) {
            this.consignor_city = consignor_city;
        }

        public String getConsignee_city() {
            return consignee_city;
        }

        public void setConsignee_city(String consignee_city) {
            this.consignee_city = consignee_city;
        }

        public String getConsignee_province() {
            return consignee_province;
        }

        public void setConsignee_province(String consignee_province) {
            this.consignee_province = consignee_province;
        }
    }
}
