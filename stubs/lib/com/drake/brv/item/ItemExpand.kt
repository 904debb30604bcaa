// Stand-in for BRV's ItemExpand (com.drake.brv.item): a model whose sub-list can be expanded under it.
package com.drake.brv.item

interface ItemExpand {
    var itemGroupPosition: Int
    var itemExpand: Boolean
    var itemSublist: List<Any?>?
}
