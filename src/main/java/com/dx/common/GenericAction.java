/*
 * Keeps one shared instance of each action class, built on first request by loadAction and cached
 * in a static map. Every button or check box made from the same class therefore shares its enabled
 * and selected state.
 */
package com.dx.common;

import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Base of the program's actions. Each action class has one shared instance, got from loadAction.
 */
public abstract class GenericAction extends AbstractAction {

    private static final Map<Class<?>, GenericAction> actions = new HashMap<Class<?>, GenericAction>();

    public GenericAction(String name, String description, Icon icon) {
        super(name, icon);
        putValue(SHORT_DESCRIPTION, description);
    }

    /**
     * Synchronized so that two threads cannot build two instances of one class. A class without an
     * accessible no-argument constructor fails with IllegalStateException, and nothing is cached,
     * so the next call tries again.
     */
    public static synchronized <T extends GenericAction> T loadAction(Class<T> actionClass) {
        GenericAction action = actions.get(actionClass);
        if (action == null) {
            try {
                action = actionClass.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            actions.put(actionClass, action);
        }
        return actionClass.cast(action);
    }

    public boolean isSelected() {
        // A missing or non-Boolean value counts as not selected.
        return Boolean.TRUE.equals(getValue(SELECTED_KEY));
    }
}
