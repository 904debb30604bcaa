/*
 * Compares products field by field; with viptype 3 against 1, o2 minus o1 gives -2, so the type-3
 * product sorts first.
 */
package com.ld.mine.fragment

import com.bralavan.connect.pay.entry.Product

// 先按viptype降序，viptype相同时按productid升序
class ProductComparator : Comparator<Product> {
    override fun compare(o1: Product, o2: Product): Int {
        // 降序排列
        if (o1.viptype != o2.viptype) {
            return o2.viptype - o1.viptype
        }
        return o1.productid - o2.productid  // 升序用 o1 - o2
    }
}
