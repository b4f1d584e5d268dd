// Stand-in for com.bigkoo.convenientbanner.holder.CBViewHolderCreator (ConvenientBanner 2.x), written for
// this project's callers: makes a new Holder for each banner page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
