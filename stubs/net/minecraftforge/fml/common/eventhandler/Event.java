// Stand-in for FML's Event: cancel and result state of a posted event.
package net.minecraftforge.fml.common.eventhandler;

public class Event {
    public enum Result { DENY, DEFAULT, ALLOW }

    private boolean canceled;
    private Result result = Result.DEFAULT;

    public boolean isCancelable() { return hasAnn(getClass(), Cancelable.class); }
    public boolean isCanceled() { return canceled; }
    public void setCanceled(boolean cancel) {
        if (!isCancelable()) throw new UnsupportedOperationException("Attempted to cancel a non cancelable event " + getClass());
        canceled = cancel;
    }
    public Result getResult() { return result; }
    public void setResult(Result value) { result = value; }

    private static boolean hasAnn(Class<?> c, Class<? extends java.lang.annotation.Annotation> a) {
        for (; c != null; c = c.getSuperclass()) if (c.isAnnotationPresent(a)) return true;
        return false;
    }
}
