/*
 * Stand-in for ConvenientBanner's holder factory (com.bigkoo:convenientbanner, an outside library
 * no registry serves): only the members the app calls.
 */
package com.bigkoo.convenientbanner.holder;

/**
 * Makes a new {@link com.bigkoo.convenientbanner.holder.Holder} for each banner page.
 */
public interface CBViewHolderCreator<Holder> {

    Holder createHolder();
}
