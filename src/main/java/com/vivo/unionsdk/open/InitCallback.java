package com.vivo.unionsdk.open;

/**
 * 游戏传入的初始化回调，随配置信息一起保存
 */
public interface InitCallback {
}
