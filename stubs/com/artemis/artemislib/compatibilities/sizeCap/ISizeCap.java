// Stand-in for ArtemisLib's ISizeCap: a living entity's natural size and whether the size attributes transform it.
package com.artemis.artemislib.compatibilities.sizeCap;

public interface ISizeCap {
    boolean getTrans();
    void setTrans(boolean trans);
    float getDefaultWidth();
    float getDefaultHeight();
    void setDefaultWidth(float width);
    void setDefaultHeight(float height);
}
