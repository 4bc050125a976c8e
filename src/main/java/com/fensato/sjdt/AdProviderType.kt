package com.fensato.sjdt

/**
 * @Description 广告提供方枚举
 */
enum class AdProviderType(val type: String) {
    /**
     * type holds each provider's lowercase string code, distinct per entry.
     */
    GDT("gdt"),//优量汇
    CSJ("csj"),//穿山甲
}
