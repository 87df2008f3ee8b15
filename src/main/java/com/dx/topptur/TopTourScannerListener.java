/*
 * Handles codes from a keyboard-wedge scanner by looking up the matching ticket, printing it and
 * marking it used. Each scan runs as a RunnableTask inside a RunnableDialog. All tasks lock the
 * same mutex, so lookups and prints from one listener run one after another. A code is first
 * matched against the partner's ticket_id. If that fails, it is read as an internal row id with a
 * trailing check digit, within the selected show.
 */
package com.dx.topptur;

import com.dx.common.GuiUtil;
import com.dx.db.DataObject;
import com.dx.db.DatabaseException;
import com.dx.ebillett.connection.Connection;
import com.dx.ebillett.models.TicketVar;
import com.dx.ebillett.printer.PrinterManager;
import com.dx.ebillett.scanner.WedgeScannerListener;
import com.dx.gui.RunnableDialog;
import com.dx.gui.RunnableTask;

import java.util.List;

public class TopTourScannerListener implements WedgeScannerListener {
    /**
     * Shared lock for every scan handled by this listener instance.
     */
    private final Object mutex = new Object();

    public void scan(final String id) {
        new RunnableDialog(GuiUtil.getMainFrame(), "Scanner...", "Sjekker billett", new RunnableTask() {
            @Override
            public void run() {
                // Serialises scans so two quick scans cannot interleave their lookups and print
                // jobs.
                synchronized (mutex) {
                    try {
                        // Non-numeric codes throw here and are reported as an invalid id by the
                        // NumberFormatException handler.
                        Long ticketID = Long.valueOf(id);

                        // The first lookup matches the scanned number to ticket_id within the
                        // current partner, across all shows.
                        List<TicketVar> theTicketList =  DataObject.load(TicketVar.class, "select ixpartner.navn, ixshow_prices.text, ixshow.sal,  ixshow.tittel, ixshow.kl, ixshow_tickets.id, ixshow.ferdig_kl, ixshow.dato,  ixpartner.billettreklame, ixshow_prices.price, ixshow_tickets.date_time_sold, ixshow_sale.info_bsalg, ixshow_tickets.antall, ixshow_tickets.pay_way, ixshow_tickets.c_no, ixshow_tickets.used, ixshow_tickets.times_printed, ixshow_tickets.p_id, ixshow_tickets.show_id, ixshow_tickets.price_id, ixshow_tickets.status, ixshow.heading, ebreceipt.dato as edato, ixshow_tickets.sete_id, ixshow_tickets.user_id, ixshow_tickets.ticket_id, ixshow_tickets.ref_id, ixshow_tickets.deltaker_navn, ixshow_tickets.deltaker_telefon, ixshow_tickets.deltaker_epost, used_date_time, ixshow_tickets.reservasjon_detail_id, ixshow_tickets.transaksjons_id, ixshow_tickets.row, ixshow_tickets.seat, Sete.description as seat_description, Seatgroup.name as group_name, Sete.number as seat_number, ixshow_prices.mva_tekst, ixshow_prices.mva_belop, ixshow_prices.mva_sats, ixshow_tickets.dato_utgaar, Seksjon.description as saldel, ixshow_tickets.ebreceipt_id, ixshow_tickets.person_id, ixshow.ferdig_dato, ixshow_tickets.purchase_item_id, purchase_item.purchase_id from ixshow left join ixshow_sale on ixshow.frs_id = ixshow_sale.ixshow_id, ixshow_prices, ixpartner, (((ixshow_tickets left join Sete on ixshow_tickets.sete_id = Sete.id) left join Seatgroup on Sete.group_id = Seatgroup.id) left join Seksjon on Sete.seksjon_id = Seksjon.id) left join ebreceipt on ixshow_tickets.ebreceipt_id = ebreceipt.id left join purchase_item on ixshow_tickets.purchase_item_id = purchase_item.id where ixshow_tickets.p_id = ixpartner.partner_id and ixshow_tickets.show_id = ixshow.frs_id and ixshow_tickets.price_id = ixshow_prices.price_id  and ixshow_tickets.p_id = ? and ixshow_tickets.ticket_id = ?", Connection.getInstance().getPartner().getPartnerID(), ticketID);

                        // Treats both a null list and an empty list as not found.
                        boolean found = theTicketList != null && theTicketList.size() > 0;
                        if (!found) {
                            // Retry as an internal ticket id, dropping the last (check) digit
                            ticketID = Long.valueOf(id.substring(0, id.length() - 1));
                            // Unlike the first lookup, this one is limited to the selected show
                            // and matches on the row id.
                            theTicketList = DataObject.load(TicketVar.class, "select ixpartner.navn, ixshow_prices.text, ixshow.sal,  ixshow.tittel, ixshow.kl, ixshow_tickets.id, ixshow.ferdig_kl, ixshow.dato,  ixpartner.billettreklame, ixshow_prices.price, ixshow_tickets.date_time_sold, ixshow_sale.info_bsalg, ixshow_tickets.antall, ixshow_tickets.pay_way, ixshow_tickets.c_no, ixshow_tickets.used, ixshow_tickets.times_printed, ixshow_tickets.p_id, ixshow_tickets.show_id, ixshow_tickets.price_id, ixshow_tickets.status, ixshow.heading, ebreceipt.dato as edato, ixshow_tickets.sete_id, ixshow_tickets.user_id, ixshow_tickets.ticket_id, ixshow_tickets.ref_id, ixshow_tickets.deltaker_navn, ixshow_tickets.deltaker_telefon, ixshow_tickets.deltaker_epost, used_date_time, ixshow_tickets.reservasjon_detail_id, ixshow_tickets.transaksjons_id, ixshow_tickets.row, ixshow_tickets.seat, Sete.description as seat_description, Seatgroup.name as group_name, Sete.number as seat_number, ixshow_prices.mva_tekst, ixshow_prices.mva_belop, ixshow_prices.mva_sats, ixshow_tickets.dato_utgaar, Seksjon.description as saldel, ixshow_tickets.ebreceipt_id, ixshow_tickets.person_id, ixshow.ferdig_dato, ixshow_tickets.purchase_item_id, purchase_item.purchase_id from ixshow left join ixshow_sale on ixshow.frs_id = ixshow_sale.ixshow_id, ixshow_prices, ixpartner, (((ixshow_tickets left join Sete on ixshow_tickets.sete_id = Sete.id) left join Seatgroup on Sete.group_id = Seatgroup.id) left join Seksjon on Sete.seksjon_id = Seksjon.id) left join ebreceipt on ixshow_tickets.ebreceipt_id = ebreceipt.id left join purchase_item on ixshow_tickets.purchase_item_id = purchase_item.id where ixshow_tickets.p_id = ixpartner.partner_id and ixshow_tickets.show_id = ixshow.frs_id and ixshow_tickets.price_id = ixshow_prices.price_id  and ixshow_tickets.p_id = ? and ixshow_tickets.id = ? and ixshow_tickets.show_id = ?", Connection.getInstance().getPartner().getPartnerID(), ticketID, TopTourShowManager.getInstance().getSelectedShow().getShowID());
                            found = theTicketList != null && theTicketList.size() > 0;
                        }
                        if (!found) {
                            // Reached only when neither lookup returned a row.
                            GuiUtil.showError(String.format("Ukjent billett-id '%s'", id), "Ukjent billett-id");
                        } else {
                            // Every returned row is printed before any is marked used, so a print
                            // failure leaves all of them unmarked.
                            PrinterManager.getInstance().getPrinter().print(theTicketList);
                            for (TicketVar ticketVar : theTicketList) {
                                // Marks each printed ticket object as used.
                                ticketVar.setUsed(true);
                            }
                        }
                    } catch (NumberFormatException e) {
                        GuiUtil.showError(String.format("Ugyldig billett-id '%s'", id), "Ugyldig billett-id");
                    } catch (DatabaseException e) {
                        GuiUtil.showError(e);
                    } catch (Exception e) {
                        GuiUtil.showError(e);
                    }
                }
            }
        }, true);
    }
}
