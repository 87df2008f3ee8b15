-- Tables of the ticket desk, with the columns its SQL names.
create table ixpartner (
    partner_id int primary key,
    navn varchar(100),
    billettreklame varchar(255)
);

create table ixshow (
    frs_id int primary key,
    tittel varchar(200),
    heading varchar(200),
    sal varchar(100),
    dato date,
    kl time,
    ferdig_dato date,
    ferdig_kl time
);

create table ixshow_sale (
    ixshow_id int,
    info_bsalg varchar(255)
);

create table ixshow_prices (
    price_id int primary key,
    text varchar(100),
    price decimal(10,2),
    mva_tekst varchar(50),
    mva_belop decimal(10,2),
    mva_sats decimal(5,2)
);

create table Seatgroup (
    id int primary key,
    name varchar(100)
);

create table Seksjon (
    id int primary key,
    description varchar(100)
);

create table Sete (
    id int primary key,
    description varchar(100),
    number varchar(20),
    group_id int,
    seksjon_id int
);

create table ebreceipt (
    id int primary key,
    dato datetime
);

create table purchase_item (
    id int primary key,
    purchase_id int
);

create table person (
    id int auto_increment primary key,
    partner_id int,
    kategori_id int,
    fornavn varchar(100),
    etternavn varchar(100),
    fodselsdato date,
    adresse1 varchar(200),
    adresse2 varchar(200),
    postnr varchar(10),
    telefon varchar(30),
    epost varchar(100)
);

create table ixshow_tickets (
    id int auto_increment primary key,
    ticket_id bigint,
    p_id int,
    show_id int,
    price_id int,
    person_id int,
    deltaker_navn varchar(200),
    deltaker_telefon varchar(30),
    deltaker_epost varchar(100),
    used boolean not null default false,
    used_date_time datetime,
    date_time_sold datetime,
    antall int,
    pay_way varchar(20),
    c_no varchar(50),
    times_printed int,
    status int,
    sete_id int,
    user_id int,
    ref_id int,
    reservasjon_detail_id int,
    transaksjons_id int,
    `row` varchar(10),
    seat varchar(10),
    dato_utgaar date,
    ebreceipt_id int,
    purchase_item_id int
);
