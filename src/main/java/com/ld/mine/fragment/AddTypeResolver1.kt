/*
 * Resolves every model and position to the one layout id given.
 */
package com.ld.mine.fragment

class AddTypeResolver1(private val layout: Int) : (Any, Int) -> Int? {
    override fun invoke(model: Any, position: Int): Int {
        return layout
    }
}
