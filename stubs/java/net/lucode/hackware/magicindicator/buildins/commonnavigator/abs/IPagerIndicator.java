// Stand-in for MagicIndicator (not served): the mark under the tab titles; it follows the
// pager between the title views of the container.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.ViewGroup;

public interface IPagerIndicator {

    void onPageScrolled(ViewGroup titles, int position, float positionOffset);
}
