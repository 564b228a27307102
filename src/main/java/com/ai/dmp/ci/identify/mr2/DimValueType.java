package com.ai.dmp.ci.identify.mr2;

/**
 * 值类型维表 dim_value_type：value_type_id, name, handler_way
 */
public class DimValueType {
    /**
     * Fields are set once in the constructor and never changed.
     */
    private int valueTypeId;
    private String name;
    // 处理方式，1为取商品的标准标签
    private int handlerWay;

    public DimValueType(int valueTypeId, String name, int handlerWay) {
        this.valueTypeId = valueTypeId;
        this.name = name;
        this.handlerWay = handlerWay;
    }

    public int getValueTypeId() {
        return valueTypeId;
    }

    public int getHandlerWay() {
        return handlerWay;
    }
}
