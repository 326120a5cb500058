/*
 * Declares a Retrofit suspend call that sends DELETE to the all-faces endpoint, returning a
 * wrapped string.
 */
package com.melrirex.project628all_tablet_overseas.api

import com.melrirex.project628all_tablet_overseas.bean.BaseResponse
import retrofit2.http.DELETE

interface KtApiService {
    @DELETE("/api/uac/v1/user/faces/all")
    suspend fun delFacesAll(): BaseResponse<String>
}
