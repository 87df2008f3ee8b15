delete from ixshow_tickets;
delete from person;
delete from ixshow_prices;
delete from ixshow;
delete from ixpartner;
insert into ixpartner (partner_id, navn) values (1, 'Topptur AS'), (2, 'Andre AS');
insert into ixshow (frs_id, tittel, dato) values (1, 'Galdhøpiggen', '2027-06-01'), (2, 'Snøhetta', '2027-07-01');
insert into ixshow_prices (price_id, text, price) values (1, 'Voksen', 450);
insert into person (id, partner_id, kategori_id, fornavn, etternavn, fodselsdato, adresse1, postnr, telefon, epost) values
    (1, 1, 1, 'Kari', 'Nordmann', '1990-05-17', 'Storgata 1', '0155', '91234567', 'kari@example.no'),
    (2, 1, 1, 'Ola', 'Hansen', null, 'Fjellveien 2', '2686', '92345678', 'ola@example.no'),
    (3, 1, 2, 'Guide', 'Berg', null, 'Dalen 3', '2687', '93456789', 'guide@example.no'),
    (4, 2, 1, 'Per', 'Andre', null, 'Veien 4', '5000', '94567890', 'per@example.no'),
    (5, 1, 1, 'Ola', 'Berg', '1985-01-02', 'Li 5', '2688', '95678901', 'olab@example.no');
insert into ixshow_tickets (id, ticket_id, p_id, show_id, price_id, person_id, deltaker_navn) values
    (1, 1234567, 1, 1, 1, 1, 'Kari Nordmann'),
    (2, 777, 1, 1, 1, null, 'Anne Li'),
    (3, 888, 1, 2, 1, null, 'Siri Dal'),
    (4, 999, 2, 1, 1, null, 'Per Andre'),
    (5, 1234567, 1, 2, 1, null, 'Kari Nordmann');
