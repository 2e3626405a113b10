/*
 * Immutable pairing of a method string with its data string.
 */
package cn.ixtalin.ixtalin_ali.bean

data class Command(
    val method: String,
    val data: String,
)
