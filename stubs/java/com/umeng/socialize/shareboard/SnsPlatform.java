/* Stand-in for Umeng share's board entry (see com.umeng.socialize.ShareAction): the name the board shows. */
package com.umeng.socialize.shareboard;

public class SnsPlatform {

    public String mShowWord;
}
