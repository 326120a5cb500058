/*
 * Callbacks reporting the intelligent-recommendation result or its failure.
 */
package com.melrirex.project628all_tablet_overseas.ui.home;

import com.melrirex.project628all_tablet_overseas.bean.Recommend;

public interface IRecommendView {

    void getIntelligentSuccess(Recommend recommend);
    void getIntelligentFailure();

}
