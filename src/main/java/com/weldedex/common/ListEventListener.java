package com.weldedex.common;

/**
 * Told by the guide list when the person picks an instruction.
 */
public interface ListEventListener {
    void onInstructionSelected();
}
