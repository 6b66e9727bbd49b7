/*
 * Passes the component list to the view model's shop-data loader and suspends until that load
 * returns.
 */
package com.norvovia.viewmodel

import com.norvovia.bean.TempJsonBean

internal suspend fun loadSubDataShopJob(
    model: NativeHomeViewModel,
    componentList: MutableList<TempJsonBean>
) {
    model.loadShopData(componentList)
}
