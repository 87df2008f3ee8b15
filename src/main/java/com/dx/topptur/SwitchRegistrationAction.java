/*
 * Moves a participant's ticket for the selected show to another person, then prints proof of the
 * change. actionPerformed opens a modal Dialog, and its Model fills a table of persons from a
 * background thread. When the user confirms a row, a RunnableTask loads the ticket held by toDrop
 * for the selected show. It rewrites the ticket's owner and participant contact columns to the
 * chosen person. It then prints either a Klippekort built from a RegistrationTicket or the
 * reloaded ticket, depending on whether ChangePrintAction is selected. setPerson must be called
 * first, because toDrop is the source of the transfer and decides whether the action is enabled.
 */
package com.dx.topptur;

import com.dx.common.GenericAction;
import com.dx.common.GuiUtil;
import com.dx.common.ImageLoader;
import com.dx.db.DataObject;
import com.dx.db.Database;
import com.dx.db.DatabaseException;
import com.dx.ebillett.connection.Connection;
import com.dx.ebillett.models.Show;
import com.dx.ebillett.models.TicketVar;
import com.dx.ebillett.printer.PrinterManager;
import com.dx.efestival.model.Person;
import com.dx.gui.DXAbstractTableModel;
import com.dx.gui.RunnableDialog;
import com.dx.gui.RunnableTask;
import com.dx.gui.SearchAndSortTable;
import com.dx.gui.StripedScrollPane;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SwitchRegistrationAction extends GenericAction {
    /**
     * Source person of the transfer. It is read inside the background task, so the lookup uses
     * whatever value the field holds when the task runs.
     */
    private Person toDrop;
    /**
     * Short, locale-dependent date style for the birth-date column. It belongs to the outer action
     * and is shared by every Model it creates.
     */
    private DateFormat dateFormat = SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT);

    public SwitchRegistrationAction() {
        super("Overfør billett", "Overfør billett", ImageLoader.loadImageIcon("icons", "arrow_switch.png"));
        // Starts disabled until setPerson supplies a non-null person.
        setEnabled(false);
    }

    public void setPerson(Person person) {
        toDrop = person;
        // Enabled only for a non-null person, because the task calls toDrop.getId() and
        // toDrop.getName() without a null check.
        setEnabled(person != null);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Dialog dialog = new Dialog();
        // display blocks because the dialog is modal. It returns true only when OK was pressed
        // with a row selected, so closing or cancelling skips the whole transfer.
        if (dialog.display()) {
            // Declared final so the anonymous task can capture the chosen person.
            final Person person = dialog.getSelectedPerson();

            new RunnableDialog(GuiUtil.getMainFrame(), "Bytter", "Bytter", new RunnableTask() {
                @Override
                public void run() {
                    Show show = TopTourShowManager.getInstance().getSelectedShow();
                    // If no show is selected, the task ends without any message.
                    if (show != null) {
                        try {
                            //Henter valgt billett
                            List<TicketVar> tickets = DataObject.load(TicketVar.class, "select ixpartner.navn, ixshow_prices.text, ixshow.sal,  ixshow.tittel, ixshow.kl, ixshow_tickets.id, ixshow.ferdig_kl, ixshow.dato,  ixpartner.billettreklame, ixshow_prices.price, ixshow_tickets.date_time_sold, ixshow_sale.info_bsalg, ixshow_tickets.antall, ixshow_tickets.pay_way, ixshow_tickets.c_no, ixshow_tickets.used, ixshow_tickets.times_printed, ixshow_tickets.p_id, ixshow_tickets.show_id, ixshow_tickets.price_id, ixshow_tickets.status, ixshow.heading, ebreceipt.dato as edato, ixshow_tickets.sete_id, ixshow_tickets.user_id, ixshow_tickets.ticket_id, ixshow_tickets.ref_id, ixshow_tickets.deltaker_navn, ixshow_tickets.deltaker_telefon, ixshow_tickets.deltaker_epost, used_date_time, ixshow_tickets.reservasjon_detail_id, ixshow_tickets.transaksjons_id, ixshow_tickets.row, ixshow_tickets.seat, Sete.description as seat_description, Seatgroup.name as group_name, Sete.number as seat_number, ixshow_prices.mva_tekst, ixshow_prices.mva_belop, ixshow_prices.mva_sats, ixshow_tickets.dato_utgaar, Seksjon.description as saldel, ixshow_tickets.ebreceipt_id, ixshow_tickets.person_id, ixshow.ferdig_dato, ixshow_tickets.purchase_item_id, purchase_item.purchase_id from ixshow left join ixshow_sale on ixshow.frs_id = ixshow_sale.ixshow_id, ixshow_prices, ixpartner, (((ixshow_tickets left join Sete on ixshow_tickets.sete_id = Sete.id) left join Seatgroup on Sete.group_id = Seatgroup.id) left join Seksjon on Sete.seksjon_id = Seksjon.id) left join ebreceipt on ixshow_tickets.ebreceipt_id = ebreceipt.id left join purchase_item on ixshow_tickets.purchase_item_id = purchase_item.id where ixshow_tickets.p_id = ixpartner.partner_id and ixshow_tickets.show_id = ixshow.frs_id and ixshow_tickets.price_id = ixshow_prices.price_id  and ixshow_tickets.show_id = ? and ixshow_tickets.person_id = ?", show.getShowID(), toDrop.getId());

                            // An empty result means toDrop holds no ticket for this show, so the
                            // user is told and nothing is written.
                            if (tickets.size() == 0) {
                                GuiUtil.showError(String.format("Finner ingen påmelding for %s", toDrop.getName()), "Finner ikke");
                            } else {
                                // Only the first matching row is transferred. If the person holds
                                // several tickets for the show, the others stay with toDrop.
                                TicketVar ticket = tickets.get(0);
                                // Rewrites the owner and the copied participant name, phone and
                                // e-mail in one statement keyed by the ticket row id. The ticket
                                // keeps its price, seat and sale data.
                                Database.execute("update ixshow_tickets set person_id = ?, deltaker_navn = ?, deltaker_telefon = ?, deltaker_epost = ? where id = ?", person.getId(), person.getName(), person.getTelephone(), person.getEmail(), ticket.getID());

                                //Skriv ut bytte-kvittering
                                if (GenericAction.loadAction(ChangePrintAction.class).isSelected()) {
                                    // Loads the updated ticket row joined with its new person by
                                    // row id. get(0) throws if no row comes back, and the generic
                                    // catch reports it.
                                    RegistrationTicket registrationTicket = DataObject.load(RegistrationTicket.class, "select person.id, person.fornavn, person.etternavn, person.adresse1, person.adresse2, person.postnr, person.fodselsdato, ixshow.dato, ixshow_tickets.id as ixshow_ticket_id, ixshow_tickets.ticket_id, ixshow_tickets.used from ixshow_tickets, ixshow, person where ixshow_tickets.person_id = person.id and ixshow_tickets.show_id = ixshow.frs_id and ixshow_tickets.id = ?", ticket.getID()).get(0);
                                    PrinterManager.getInstance().getPrinter().print(Arrays.asList(new Klippekort(registrationTicket)));
                                } else {
                                    // Reloads by row id after the update, so the printed ticket
                                    // carries the new participant name, phone and e-mail rather
                                    // than the values read before the update.
                                    ticket = DataObject.load(TicketVar.class, "select ixpartner.navn, ixshow_prices.text, ixshow.sal,  ixshow.tittel, ixshow.kl, ixshow_tickets.id, ixshow.ferdig_kl, ixshow.dato,  ixpartner.billettreklame, ixshow_prices.price, ixshow_tickets.date_time_sold, ixshow_sale.info_bsalg, ixshow_tickets.antall, ixshow_tickets.pay_way, ixshow_tickets.c_no, ixshow_tickets.used, ixshow_tickets.times_printed, ixshow_tickets.p_id, ixshow_tickets.show_id, ixshow_tickets.price_id, ixshow_tickets.status, ixshow.heading, ebreceipt.dato as edato, ixshow_tickets.sete_id, ixshow_tickets.user_id, ixshow_tickets.ticket_id, ixshow_tickets.ref_id, ixshow_tickets.deltaker_navn, ixshow_tickets.deltaker_telefon, ixshow_tickets.deltaker_epost, used_date_time, ixshow_tickets.reservasjon_detail_id, ixshow_tickets.transaksjons_id, ixshow_tickets.row, ixshow_tickets.seat, Sete.description as seat_description, Seatgroup.name as group_name, Sete.number as seat_number, ixshow_prices.mva_tekst, ixshow_prices.mva_belop, ixshow_prices.mva_sats, ixshow_tickets.dato_utgaar, Seksjon.description as saldel, ixshow_tickets.ebreceipt_id, ixshow_tickets.person_id, ixshow.ferdig_dato, ixshow_tickets.purchase_item_id, purchase_item.purchase_id from ixshow left join ixshow_sale on ixshow.frs_id = ixshow_sale.ixshow_id, ixshow_prices, ixpartner, (((ixshow_tickets left join Sete on ixshow_tickets.sete_id = Sete.id) left join Seatgroup on Sete.group_id = Seatgroup.id) left join Seksjon on Sete.seksjon_id = Seksjon.id) left join ebreceipt on ixshow_tickets.ebreceipt_id = ebreceipt.id left join purchase_item on ixshow_tickets.purchase_item_id = purchase_item.id where ixshow_tickets.p_id = ixpartner.partner_id and ixshow_tickets.show_id = ixshow.frs_id and ixshow_tickets.price_id = ixshow_prices.price_id  and ixshow_tickets.id = ?", ticket.getID()).get(0);
                                    PrinterManager.getInstance().getPrinter().print(Arrays.asList(ticket));
                                }
                            }
                        } catch (DatabaseException e) {
                            // Both catches only show the error. The update has already run if a
                            // later printing step fails.
                            GuiUtil.showError(e);
                        } catch (Exception e) {
                            GuiUtil.showError(e);
                        }
                    }
                }
            }, true);
        }
    }

    /**
     * Modal person picker. cancelled starts true, so any way of closing other than OK counts as a
     * cancel.
     */
    private class Dialog extends JDialog implements ActionListener {
        private boolean cancelled = true;
        private Model model = new Model();
        private SearchAndSortTable table = new SearchAndSortTable(model);
        private JButton btnOK = new JButton("OK");

        private Dialog() throws HeadlessException {
            // The second argument makes the dialog modal, which is what lets display wait for the
            // user's choice.
            super(GuiUtil.getMainFrame(), true);

            // Column indices 0 to 4 must match the cases in Model.getValueAt.
            table.configureColumn(0, "Fornavn", 150);
            table.configureColumn(1, "Etternavn", 150);
            table.configureColumn(2, "F.Dato", 150);
            table.configureColumn(3, "Addresse", 150);
            table.configureColumn(4, "Poststed", 150);

            Container content = getContentPane();
            content.setLayout(new BorderLayout());
            content.add(new StripedScrollPane(table), BorderLayout.CENTER);
            JPanel pnlButtons = new JPanel(new FlowLayout());
            pnlButtons.add(btnOK);
            JButton btnCancel = new JButton("Avbryt");
            pnlButtons.add(btnCancel);
            content.add(pnlButtons, BorderLayout.SOUTH);

            // Both buttons share actionPerformed, which tells them apart by event source.
            btnOK.addActionListener(this);
            btnCancel.addActionListener(this);
        }

        public boolean display() {
            setSize(600, 600);
            GuiUtil.center(this);
            setVisible(true);
            // Runs only after the dialog is disposed. Pressing OK with no row selected still
            // returns false.
            return !cancelled && table.getSelectedRow() >= 0;
        }

        public Person getSelectedPerson() {
            // Passes the row index from getOrigSelectedRow to the model. display has already
            // checked that getSelectedRow is non-negative.
            return model.get(table.getOrigSelectedRow());
        }

        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == btnOK) {
                cancelled = false;
            }

            // Disposing ends the blocking setVisible call in display, whichever button was
            // pressed.
            dispose();
        }
    }

    /**
     * Table model of persons. Rows arrive after construction, so the table can open empty and fill
     * shortly after.
     */
    private class Model extends DXAbstractTableModel<Person> {
        private Model() {
            //Load all persons in a separate thread
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // Loads the current partner's persons in the participant category, ordered
                        // by first name and then last name. It runs off the event thread so the
                        // dialog can open at once.
                        final List<Person> persons = DataObject.load(Person.class, "select * from person where partner_id = ? and kategori_id = ? order by fornavn, etternavn", Connection.getInstance().getPartner().getPartnerID(), TopTourConstants.DELTAKER_KATEGORI_ID);
                        // addAll is wrapped in invokeLater so the table model is only changed on
                        // the Swing event thread.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                addAll(persons);
                            }
                        });
                    } catch (DatabaseException e) {
                        // After a load failure the error is shown and the table stays empty.
                        GuiUtil.showError(e);
                    }
                }
            }).start();
        }

        public int getColumnCount() {
            // Must equal the five columns configured in Dialog.
            return 5;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            Person person = data.get(rowIndex);
            switch (columnIndex) {
                case 0:
                    return person.getFirstName();
                case 1:
                    return person.getLastName();
                case 2: {
                    Date birth = person.getBirth();
                    // A missing birth date shows as empty text instead of being passed to format.
                    return birth == null ? "" : dateFormat.format(birth);
                }
                case 3:
                    return person.getAddr1();
                // The default branch serves column 4, the postal code. Any other index also lands
                // here.
                default:
                    return person.getPostalCode();
            }
        }
    }
}
