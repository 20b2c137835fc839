package com.telvonia.lfmf.util.custemtimeleadutil;

/**
 * 滚轮适配器
 */
public interface WheelAdapter {

    /**
     * 滚轮内容数
     *
     * @return 项数量
     */
    int getItemCount();

    /**
     * 项内容
     *
     * @return 项内容
     */
    String getItem(int index);

    /**
     * 最大长度
     *
     * @return 最大长度
     */
    int getMaxLength();
}
