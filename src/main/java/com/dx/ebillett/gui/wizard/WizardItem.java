package com.dx.ebillett.gui.wizard;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * A page's entry in the wizard's side list; the shown page's entry is bold.
 */
public class WizardItem extends JLabel {

    public WizardItem(String name) {
        super(name);
        setBorder(new EmptyBorder(3, 3, 3, 10));
        setSelected(false);
    }

    public void setSelected(boolean selected) {
        setFont(getFont().deriveFont(selected ? Font.BOLD : Font.PLAIN));
    }
}
