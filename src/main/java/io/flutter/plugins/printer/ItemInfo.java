/*
 * Mutable holder of one order's printable fields, all kept as strings. Each setter stores its
 * value and returns the same object, so calls chain, for example new
 * ItemInfo().setOrderId(id).setRemarks(note). Getters return stored values unchanged, null
 * included, except the customer name, which falls back to a placeholder. toString lists every raw
 * field.
 */
package io.flutter.plugins.printer;

public class ItemInfo {
    private String orderId;
    private String eventId;
    private String customer_name;
    private String goods_name;
    private String consignor;
    private String consignee;
    private String consignor_address;
    private String consignee_address;
    private String good_info;
    private String remarks;


    public String getOrderId() {
        return orderId;
    }

    /**
     * Returning this is what lets setters be chained in one expression.
     */
    public ItemInfo setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public String getEventId() {
        return eventId;
    }

    public ItemInfo setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }

    public String getCustomer_name() {
        // Only null becomes "--"; an empty string is returned as is, so printed output shows a
        // placeholder just when no name was set.
        return customer_name==null?"--":customer_name;
    }

    public ItemInfo setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
        return this;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public ItemInfo setGoods_name(String goods_name) {
        this.goods_name = goods_name;
        return this;
    }

    public String getConsignor() {
        return consignor;
    }

    public ItemInfo setConsignor(String consignor) {
        this.consignor = consignor;
        return this;
    }

    public String getConsignee() {
        return consignee;
    }

    public ItemInfo setConsignee(String consignee) {
        this.consignee = consignee;
        return this;
    }

    public String getConsignor_address() {
        return consignor_address;
    }

    public ItemInfo setConsignor_address(String consignor_address) {
        this.consignor_address = consignor_address;
        return this;
    }

    public String getConsignee_address() {
        return consignee_address;
    }

    public ItemInfo setConsignee_address(String consignee_address) {
        this.consignee_address = consignee_address;
        return this;
    }

    public String getGood_info() {
        return good_info;
    }

    public ItemInfo setGood_info(String good_info) {
        this.good_info = good_info;
        return this;
    }

    public String getRemarks() {
        return remarks;
    }

    public ItemInfo setRemarks(String remarks) {
        this.remarks = remarks;
        return this;
    }

    @Override
    public String toString() {
        // Reads the raw field, so a null customer name appears here as "null", not the "--" the
        // getter gives.
        return "ItemInfo{" +
                "orderId='" + orderId + '\'' +
                ", eventId='" + eventId + '\'' +
                ", customer_name='" + customer_name + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", consignor='" + consignor + '\'' +
                ", consignee='" + consignee + '\'' +
                ", consignor_address='" + consignor_address + '\'' +
                ", consignee_address='" + consignee_address + '\'' +
                ", good_info='" + good_info + '\'' +
                ", remarks='" + remarks + '\'' +
                '}';
    }
}
