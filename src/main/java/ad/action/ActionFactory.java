/*
 * Turns numeric action types into handler instances by looking each type up in ActionTypeEntry and
 * instantiating the entry's class name by reflection. Types with no entry, or whose instance isn't
 * an ActionHandler, are dropped, so a result list can be shorter than its type array.
 */
package ad.action;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.common.ReflectUtils;
import san.action.ActionTypeEntry;

public class ActionFactory {
    /**
     * The default set is the basic set plus type 7.
     */
    public static final int[] defaultTypes = new int[]{1, 2, 3, 7};

    public static final int[] basicTypes = new int[]{1, 2, 3};

    public static @Nullable
    ActionHandler getHandlerByType(int type) {
        ActionHandler actionHandler = null;
        ActionTypeEntry action = ActionTypeEntry.getActionByType(type);
        if (action != null) {
            String clazzName = action.actionClazzName;
            actionHandler = createHandler(clazzName);
        }
        return actionHandler;
    }


    public static List<ActionHandler> getBasicHandlers() {
        return getHandlersForTypes(basicTypes);
    }

    public static List<ActionHandler> getDefaultHandlers() {
        return getHandlersForTypes(defaultTypes);
    }

    public static @Nullable
    List<ActionHandler> getHandlersForTypes(@NonNull int[] types) {
        // An empty array gives null, but a non-empty array whose types all fail gives an empty
        // list.
        if (types.length == 0) return null;
        List<ActionHandler> handlers = new ArrayList<>();
        for (int type : types) {
            ActionHandler handler = getHandlerByType(type);
            if (handler != null) handlers.add(handler);
        }
        return handlers;
    }

    public static @Nullable ActionHandler createHandler(String clazzName) {
        Object handler = ReflectUtils.newInstance(clazzName, null);
        if (handler instanceof ActionHandler) {
            return (ActionHandler) handler;
        }
        return null;
    }
}
