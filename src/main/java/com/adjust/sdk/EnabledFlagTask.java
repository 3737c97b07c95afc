/*
 * IRunActivityHandler that carries a boolean into a handler supplied at run time rather than
 * captured: opcode 0 passes it to ActivityHandler.x and any other opcode to AdjustInstance.a.
 */
package com.adjust.sdk;

public final class EnabledFlagTask implements IRunActivityHandler {
    public final int a;
    public final boolean b;

    public EnabledFlagTask(int opcode, boolean enabled) {
        this.a = opcode;
        this.b = enabled;
    }

    @Override
    public final void run(ActivityHandler activityHandler) {
        final int opcode = this.a;
        boolean enabled = this.b;
        switch (opcode) {
            case 0:
                ActivityHandler.x(activityHandler, enabled);
                break;
            default:
                AdjustInstance.a(activityHandler, enabled);
                break;
        }
    }
}
