// Small working replacement for MagicIndicator's navigator interface
// (net.lucode.hackware.magicindicator.abs.IPagerNavigator), which is not served here: what a
// navigator view held by MagicIndicator receives.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    /** Forwarded from the bound pager while a page scrolls. */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** Forwarded from the bound pager when a page becomes the current one. */
    void onPageSelected(int position);

    /** Forwarded from the bound pager when its scroll state changes. */
    void onPageScrollStateChanged(int state);

    /** Called once this navigator has been set on (and, as a view, added to) a MagicIndicator. */
    void onAttachToMagicIndicator();

    /** Called when the MagicIndicator replaces this navigator with another one. */
    void onDetachFromMagicIndicator();

    /** Called by the navigator's owner when the number of pages has changed. */
    void notifyDataSetChanged();
}
