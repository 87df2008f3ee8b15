/*
 * Starts the ticket desk. main reads the settings, connects, loads the partner and the show, and
 * stores them in Connection and TopTourShowManager. It then loads the show's ticket holders and
 * builds the window. The window lists those persons and passes the selected one to the shared
 * SwitchRegistrationAction. It also forwards each code typed into the scan field to a
 * TopTourScannerListener.
 */
package com.dx.ebillett.gui;

import com.dx.common.GenericAction;
import com.dx.db.DataObject;
import com.dx.db.Database;
import com.dx.ebillett.connection.Connection;
import com.dx.ebillett.models.Partner;
import com.dx.ebillett.models.Show;
import com.dx.efestival.model.Person;
import com.dx.topptur.ChangePrintAction;
import com.dx.topptur.SwitchRegistrationAction;
import com.dx.topptur.TopTourScannerListener;
import com.dx.topptur.TopTourShowManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The ticket desk's window: the persons holding a ticket for the show, moving a ticket to another
 * participant, and the scan field of the wedge scanner.
 */
public class MainFrame extends JFrame {

    /**
     * Set by the constructor, so getMainFrame returns null until the window is built.
     */
    private static MainFrame mainFrame;

    public static MainFrame getMainFrame() {
        return mainFrame;
    }

    /**
     * Private, so main is the only way to build the window.
     */
    private MainFrame(List<Person> persons) {
        super("Billettluke");
        mainFrame = this;
        // The shared instance, so the button and the selection listener below act on the same
        // object.
        final SwitchRegistrationAction switchAction = GenericAction.loadAction(SwitchRegistrationAction.class);
        // Copied into an array, so later changes to the list do not reach the window.
        final JList<Person> personList = new JList<Person>(persons.toArray(new Person[0]));
        personList.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
                // Shows the person's first and last name instead of toString.
                return super.getListCellRendererComponent(list, ((Person) value).getName(), index, selected, focus);
            }
        });
        personList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Runs on every selection change. A cleared selection passes null.
                switchAction.setPerson(personList.getSelectedValue());
            }
        });

        final TopTourScannerListener scanner = new TopTourScannerListener();
        final JTextField scanField = new JTextField(15);
        // A wedge scanner types the code and then Enter, which fires this listener once per scan.
        scanField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                scanner.scan(scanField.getText());
                // Cleared so the next scan starts from an empty field.
                scanField.setText("");
            }
        });

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(new JButton(switchAction));
        // The check box reads and writes the action's SELECTED_KEY.
        buttons.add(new JCheckBox(GenericAction.loadAction(ChangePrintAction.class)));
        buttons.add(new JLabel("Skann billett:"));
        buttons.add(scanField);

        getContentPane().add(new JScrollPane(personList), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Closing the window ends the program.
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(700, 500);
        setLocationRelativeTo(null);
    }

    /**
     * Reads the settings (the file named by the first argument, else the shipped desk.properties),
     * connects, and opens the window for the partner and show that they name.
     */
    public static void main(String[] args) throws Exception {
        Properties settings = new Properties();
        // The stream is closed by the try once the settings are loaded.
        try (InputStream in = args.length > 0 ? new FileInputStream(args[0]) : MainFrame.class.getResourceAsStream("/desk.properties")) {
            settings.load(in);
        }
        Database.connect(settings.getProperty("db.url"), settings.getProperty("db.user"), settings.getProperty("db.password"));
        // Takes the first matching row. If no row matches, get(0) throws IndexOutOfBoundsException
        // and main stops before any window opens.
        Connection.getInstance().setPartner(DataObject.load(Partner.class, "select * from ixpartner where partner_id = ?", settings.getProperty("partner.id")).get(0));
        Show show = DataObject.load(Show.class, "select * from ixshow where frs_id = ?", settings.getProperty("show.id")).get(0);
        // Set before the window is built, so anything started from it finds the show already
        // chosen.
        TopTourShowManager.getInstance().setSelectedShow(show);
        // distinct lists a person with several tickets for the show once. The order is by first
        // name, then last name.
        List<Person> persons = DataObject.load(Person.class, "select distinct person.* from person, ixshow_tickets where ixshow_tickets.person_id = person.id and ixshow_tickets.show_id = ? order by fornavn, etternavn", show.getShowID());
        new MainFrame(persons).setVisible(true);
    }
}
