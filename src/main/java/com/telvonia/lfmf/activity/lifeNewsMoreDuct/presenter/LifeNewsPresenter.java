/*
 * Actions the life-news screen asks for: load a page and get a login sender.
 */
package com.telvonia.lfmf.activity.lifeNewsMoreDuct.presenter;

import com.telvonia.lfmf.http.LoginSender;

public interface LifeNewsPresenter {
    void loadNews(int page, int lastId);

    LoginSender getDataSource();
}
