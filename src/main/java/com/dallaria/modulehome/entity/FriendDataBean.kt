/*
 * Pairs a sender account with its message content, both mutable strings.
 */
package com.dallaria.modulehome.entity

data class FriendDataBean(var fromAccount: String,var content: String)
