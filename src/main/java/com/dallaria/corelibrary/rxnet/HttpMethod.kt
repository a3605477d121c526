/*
 * Lists eight request kinds; POST, PUT and DELETE each also have a separate _RAW variant.
 */
package com.dallaria.corelibrary.rxnet

enum class HttpMethod {
    GET,
    POST,
    POST_RAW,
    PUT,
    PUT_RAW,
    DELETE,
    DELETE_RAW,
    UPLOAD;
}
