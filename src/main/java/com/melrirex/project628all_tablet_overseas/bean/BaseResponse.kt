/*
 * Generic response envelope holding an error code, error message and typed payload.
 */
package com.melrirex.project628all_tablet_overseas.bean

data class BaseResponse<T>(val errCode: String, val errMsg: String, val data: T)
