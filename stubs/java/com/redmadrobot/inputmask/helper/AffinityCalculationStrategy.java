// Stand-in for the RedMadRobot input-mask library's AffinityCalculationStrategy (not served):
// the strategies inputmask/MaskedTextWatcher picks by ordinal, in the order of its branches.
package com.redmadrobot.inputmask.helper;

public enum AffinityCalculationStrategy {
    WHOLE_STRING,
    PREFIX,
    CAPACITY,
    EXTRACTED_VALUE_CAPACITY
}
