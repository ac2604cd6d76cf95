/*
 * Only getTotal is required; implementers decide where that count comes from.
 */
package com.fendatix.duoanmarket.model2;

/**
 * 分页列表中的一项，带列表的总条数
 */
public interface AppData {
    int getTotal();
}
