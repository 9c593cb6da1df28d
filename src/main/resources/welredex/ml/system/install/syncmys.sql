-- System setup of a MySQL consolidated database: the tables and stored procedures that the
-- library's remote administration and the generated synchronization scripts use.
-- Each statement ends with a line holding only //.

delimiter //

-- Synchronization users, remote databases and their subscriptions

create table ml_user (
    user_id     integer         not null auto_increment primary key,
    name        varchar( 128 )  not null unique
)
//

create table ml_database (
    rid         integer         not null auto_increment primary key,
    remote_id   varchar( 128 )  not null unique,
    description varchar( 128 )  null
)
//

create table ml_subscription (
    rid                 integer     not null,
    last_upload_time    datetime    null,
    last_download_time  datetime    null
)
//

-- Synchronization scripts, stored by script version

create table ml_script_version (
    version_id  integer         not null auto_increment primary key,
    name        varchar( 128 )  not null unique
)
//

create table ml_table (
    table_id    integer         not null auto_increment primary key,
    name        varchar( 128 )  not null unique
)
//

create table ml_script (
    script_id   integer         not null auto_increment primary key,
    script      longtext        not null
)
//

create table ml_table_script (
    version_id  integer         not null,
    table_id    integer         not null,
    event       varchar( 128 )  not null,
    script_id   integer         not null,
    primary key ( version_id, table_id, event )
)
//

create table ml_connection_script (
    version_id  integer         not null,
    event       varchar( 128 )  not null,
    script_id   integer         not null,
    primary key ( version_id, event )
)
//

-- Server properties: of a script version, of a notifier...

create table ml_property (
    component_name      varchar( 128 )  not null,
    property_set_name   varchar( 128 )  not null,
    property_name       varchar( 128 )  not null,
    property_value      text            not null,
    primary key ( component_name, property_set_name, property_name )
)
//

-- Remote administration: agents, remote database classes, tasks and their events

create table ml_ra_agent (
    aid         integer         not null auto_increment primary key,
    agent_id    varchar( 128 )  not null unique,
    taskdb_rid  integer         null
)
//

create table ml_ra_agent_property (
    aid             integer         not null,
    property_name   varchar( 128 )  not null,
    property_value  text            null,
    primary key ( aid, property_name )
)
//

create table ml_ra_schema_name (
    schema_name     varchar( 128 )  not null primary key,
    remote_type     varchar( 128 )  not null,
    last_modified   datetime        not null,
    description     varchar( 128 )  null
)
//

create table ml_ra_managed_remote (
    aid             integer         not null,
    schema_name     varchar( 128 )  not null,
    remote_id       varchar( 128 )  null,
    conn_str        text            null,
    last_modified   datetime        not null,
    primary key ( aid, schema_name ),
    foreign key ( schema_name ) references ml_ra_schema_name( schema_name )
)
//

create table ml_ra_task (
    task_id                 integer         not null auto_increment primary key,
    task_name               varchar( 128 )  not null unique,
    schema_name             varchar( 128 )  null,
    max_running_time        integer         null,
    max_number_of_attempts  integer         not null default 0,
    delay_between_attempts  integer         not null default 0,
    flags                   bigint          not null default 0,
    cond                    text            null,
    remote_event            text            null
)
//

create table ml_ra_task_property (
    task_id         integer         not null,
    property_name   varchar( 128 )  not null,
    property_value  longtext        null,
    primary key ( task_id, property_name )
)
//

create table ml_ra_task_command (
    task_id         integer         not null,
    command_number  integer         not null,
    action_type     varchar( 4 )    not null,
    action_parm     longtext        null,
    last_modified   datetime        not null,
    primary key ( task_id, command_number )
)
//

create table ml_ra_task_command_property (
    task_id         integer         not null,
    command_number  integer         not null,
    property_name   varchar( 128 )  not null,
    property_value  longtext        null,
    last_modified   datetime        not null,
    primary key ( task_id, command_number, property_name )
)
//

-- One instance of a task per agent. States: P pending, A active, CP cancel pending,
-- C cancelled, S succeeded, F failed.
create table ml_ra_deployed_task (
    task_instance_id    bigint      not null auto_increment primary key,
    aid                 integer     not null,
    task_id             integer     not null,
    state               varchar( 4 ) not null default 'P',
    assignment_time     datetime    not null,
    unique ( aid, task_id )
)
//

-- Requests to notify an agent: of a task instance to start, or, with no instance, to
-- synchronize its task database.
create table ml_ra_notify (
    aid                 integer     not null,
    task_instance_id    bigint      null,
    request_time        datetime    not null
)
//

-- Event classes: E error, W warning, I information.
create table ml_ra_event (
    event_id        bigint      not null auto_increment primary key,
    event_class     varchar( 1 ) not null,
    event_type      integer     not null,
    aid             integer     null,
    task_id         integer     null,
    command_number  integer     null,
    run_number      bigint      null,
    duration        bigint      null,
    event_time      datetime    null,
    event_received  datetime    not null default current_timestamp,
    result_code     bigint      null,
    result_text     text        null
)
//

-- Errors for the library are raised as error 1366 whose message names v_error1, v_error2
-- or v_error3.

create procedure ml_ra_find_agent( in p_agent_id varchar( 128 ), out p_aid integer )
begin
    set p_aid = ( select aid from ml_ra_agent where agent_id = p_agent_id );
    if p_aid is null then
        signal sqlstate 'HY000' set mysql_errno = 1366, message_text = 'v_error1: unknown agent';
    end if;
end
//

create procedure ml_ra_add_agent_id( in p_agent_id varchar( 128 ) )
begin
    insert into ml_ra_agent( agent_id ) values( p_agent_id );
end
//

create procedure ml_ra_delete_agent_id( in p_agent_id varchar( 128 ) )
begin
    declare v_aid integer;
    set v_aid = ( select aid from ml_ra_agent where agent_id = p_agent_id );
    delete from ml_ra_notify where aid = v_aid;
    delete from ml_ra_event where aid = v_aid;
    delete from ml_ra_deployed_task where aid = v_aid;
    delete from ml_ra_managed_remote where aid = v_aid;
    delete from ml_ra_agent_property where aid = v_aid;
    delete from ml_ra_agent where aid = v_aid;
end
//

create procedure ml_ra_get_agent_ids()
begin
    select a.agent_id,
        ( select max( s.last_download_time ) from ml_subscription s where s.rid = a.taskdb_rid ),
        ( select max( s.last_upload_time ) from ml_subscription s where s.rid = a.taskdb_rid ),
        ( select count(*) from ml_ra_deployed_task d
            where d.aid = a.aid and d.state in ( 'A', 'P', 'CP' ) ),
        db.remote_id, p.property_value
    from ml_ra_agent a
    left outer join ml_database db on db.rid = a.taskdb_rid
    left outer join ml_ra_agent_property p
        on p.aid = a.aid and p.property_name = 'ml_ra_description'
    order by a.agent_id;
end
//

create procedure ml_ra_set_agent_property( in p_agent_id varchar( 128 ),
                                           in p_name varchar( 128 ),
                                           in p_value text )
begin
    declare v_aid integer;
    call ml_ra_find_agent( p_agent_id, v_aid );
    insert into ml_ra_agent_property( aid, property_name, property_value )
        values( v_aid, p_name, p_value )
        on duplicate key update property_value = p_value;
end
//

create procedure ml_ra_get_agent_properties( in p_agent_id varchar( 128 ) )
begin
    select p.property_name, p.property_value
    from ml_ra_agent_property p join ml_ra_agent a on a.aid = p.aid
    where a.agent_id = p_agent_id
    order by p.property_name;
end
//

create procedure ml_ra_manage_remote_db( in p_agent_id varchar( 128 ),
                                         in p_schema_name varchar( 128 ),
                                         in p_conn_str text )
begin
    declare v_aid integer;
    call ml_ra_find_agent( p_agent_id, v_aid );
    insert into ml_ra_managed_remote( aid, schema_name, conn_str, last_modified )
        values( v_aid, p_schema_name, p_conn_str, now() );
end
//

create procedure ml_ra_unmanage_remote_db( in p_agent_id varchar( 128 ),
                                           in p_schema_name varchar( 128 ) )
begin
    declare v_aid integer;
    set v_aid = ( select aid from ml_ra_agent where agent_id = p_agent_id );
    if exists ( select 1 from ml_ra_deployed_task d join ml_ra_task t on t.task_id = d.task_id
                where d.aid = v_aid and t.schema_name = p_schema_name
                and d.state in ( 'A', 'P', 'CP' ) ) then
        signal sqlstate 'HY000' set mysql_errno = 1366, message_text = 'v_error1: remote database in use';
    end if;
    delete from ml_ra_managed_remote where aid = v_aid and schema_name = p_schema_name;
end
//

create procedure ml_ra_get_remote_ids()
begin
    select db.remote_id, mr.schema_name, a.agent_id, mr.conn_str,
        ( select max( s.last_download_time ) from ml_subscription s where s.rid = db.rid ),
        ( select max( s.last_upload_time ) from ml_subscription s where s.rid = db.rid ),
        db.description
    from ml_database db
    left outer join ml_ra_managed_remote mr on mr.remote_id = db.remote_id
    left outer join ml_ra_agent a on a.aid = mr.aid
    order by db.remote_id;
end
//

create procedure ml_delete_remote_id( in p_remote_id varchar( 128 ) )
begin
    declare v_rid integer;
    set v_rid = ( select rid from ml_database where remote_id = p_remote_id );
    delete from ml_subscription where rid = v_rid;
    update ml_ra_managed_remote set remote_id = null where remote_id = p_remote_id;
    update ml_ra_agent set taskdb_rid = null where taskdb_rid = v_rid;
    delete from ml_database where rid = v_rid;
end
//

create procedure ml_ra_assign_task( in p_agent_id varchar( 128 ),
                                    in p_task_name varchar( 128 ) )
begin
    declare v_task_id integer;
    declare v_aid integer;
    set v_task_id = ( select task_id from ml_ra_task where task_name = p_task_name );
    if v_task_id is null then
        signal sqlstate 'HY000' set mysql_errno = 1366, message_text = 'v_error1: unknown task';
    end if;
    set v_aid = ( select aid from ml_ra_agent where agent_id = p_agent_id );
    if v_aid is null then
        signal sqlstate 'HY000' set mysql_errno = 1366, message_text = 'v_error2: unknown agent';
    end if;
    -- an agent holds at most one instance of a task; a finished one is assigned again
    insert into ml_ra_deployed_task( aid, task_id, state, assignment_time )
        values( v_aid, v_task_id, 'P', now() )
        on duplicate key update
            assignment_time = if( state in ( 'A', 'P', 'CP' ), assignment_time, now() ),
            state = if( state in ( 'A', 'P', 'CP' ), state, 'P' );
end
//

create procedure ml_ra_get_task_status( in p_agent_id varchar( 128 ),
                                        in p_task_name varchar( 128 ) )
begin
    select a.agent_id, t.task_name, d.task_instance_id, d.state, d.assignment_time
    from ml_ra_deployed_task d
    join ml_ra_agent a on a.aid = d.aid
    join ml_ra_task t on t.task_id = d.task_id
    where ( p_agent_id is null or a.agent_id = p_agent_id )
    and ( p_task_name is null or t.task_name = p_task_name )
    order by a.agent_id, t.task_name;
end
//

create procedure ml_ra_cancel_task_instance( in p_agent_id varchar( 128 ),
                                             in p_task_name varchar( 128 ) )
begin
    update ml_ra_deployed_task d
    join ml_ra_agent a on a.aid = d.aid
    join ml_ra_task t on t.task_id = d.task_id
    set d.state = 'CP'
    where a.agent_id = p_agent_id and t.task_name = p_task_name and d.state in ( 'A', 'P' );
end
//

create procedure ml_ra_delete_task( in p_task_name varchar( 128 ) )
begin
    declare v_task_id integer;
    set v_task_id = ( select task_id from ml_ra_task where task_name = p_task_name );
    delete from ml_ra_notify where task_instance_id in
        ( select task_instance_id from ml_ra_deployed_task where task_id = v_task_id );
    delete from ml_ra_event where task_id = v_task_id;
    delete from ml_ra_deployed_task where task_id = v_task_id;
    delete from ml_ra_task_command_property where task_id = v_task_id;
    delete from ml_ra_task_command where task_id = v_task_id;
    delete from ml_ra_task_property where task_id = v_task_id;
    delete from ml_ra_task where task_id = v_task_id;
end
//

create procedure ml_ra_notify_task( in p_agent_id varchar( 128 ),
                                    in p_task_name varchar( 128 ) )
begin
    declare v_instance bigint;
    set v_instance = ( select d.task_instance_id from ml_ra_deployed_task d
                       join ml_ra_agent a on a.aid = d.aid
                       join ml_ra_task t on t.task_id = d.task_id
                       where a.agent_id = p_agent_id and t.task_name = p_task_name
                       and d.state in ( 'A', 'P' ) );
    if v_instance is null then
        signal sqlstate 'HY000' set mysql_errno = 1366, message_text = 'v_error1: no active task instance';
    end if;
    insert into ml_ra_notify( aid, task_instance_id, request_time )
        select aid, task_instance_id, now() from ml_ra_deployed_task
        where task_instance_id = v_instance;
end
//

create procedure ml_ra_notify_agent_sync( in p_agent_id varchar( 128 ) )
begin
    declare v_aid integer;
    call ml_ra_find_agent( p_agent_id, v_aid );
    insert into ml_ra_notify( aid, task_instance_id, request_time ) values( v_aid, null, now() );
end
//

create procedure ml_ra_delete_events_before( in p_time datetime )
begin
    delete from ml_ra_event where event_received < p_time;
end
//

-- Storing the synchronization scripts. A null script takes the stored one out, and a script
-- version, or a table, that no script refers to any more goes with it.

create procedure ml_drop_unused_version( in p_version_id integer )
begin
    if not exists ( select 1 from ml_table_script where version_id = p_version_id )
       and not exists ( select 1 from ml_connection_script where version_id = p_version_id ) then
        delete from ml_script_version where version_id = p_version_id;
    end if;
end
//

create procedure ml_add_script_version( in p_version varchar( 128 ), out p_version_id integer )
begin
    set p_version_id = ( select version_id from ml_script_version where name = p_version );
    if p_version_id is null then
        insert into ml_script_version( name ) values( p_version );
        set p_version_id = last_insert_id();
    end if;
end
//

create procedure ml_add_table_script( in p_version varchar( 128 ),
                                      in p_table varchar( 128 ),
                                      in p_event varchar( 128 ),
                                      in p_script longtext )
begin
    declare v_version_id integer;
    declare v_table_id integer;
    declare v_script_id integer;
    set v_version_id = ( select version_id from ml_script_version where name = p_version );
    set v_table_id = ( select table_id from ml_table where name = p_table );
    set v_script_id = ( select script_id from ml_table_script
                        where version_id = v_version_id and table_id = v_table_id
                        and event = p_event );
    delete from ml_table_script where version_id = v_version_id and table_id = v_table_id
        and event = p_event;
    delete from ml_script where script_id = v_script_id;
    if p_script is null then
        if not exists ( select 1 from ml_table_script where table_id = v_table_id ) then
            delete from ml_table where table_id = v_table_id;
        end if;
        call ml_drop_unused_version( v_version_id );
    else
        call ml_add_script_version( p_version, v_version_id );
        if v_table_id is null then
            insert into ml_table( name ) values( p_table );
            set v_table_id = last_insert_id();
        end if;
        insert into ml_script( script ) values( p_script );
        insert into ml_table_script( version_id, table_id, event, script_id )
            values( v_version_id, v_table_id, p_event, last_insert_id() );
    end if;
end
//

create procedure ml_add_connection_script( in p_version varchar( 128 ),
                                           in p_event varchar( 128 ),
                                           in p_script longtext )
begin
    declare v_version_id integer;
    declare v_script_id integer;
    set v_version_id = ( select version_id from ml_script_version where name = p_version );
    set v_script_id = ( select script_id from ml_connection_script
                        where version_id = v_version_id and event = p_event );
    delete from ml_connection_script where version_id = v_version_id and event = p_event;
    delete from ml_script where script_id = v_script_id;
    if p_script is null then
        call ml_drop_unused_version( v_version_id );
    else
        call ml_add_script_version( p_version, v_version_id );
        insert into ml_script( script ) values( p_script );
        insert into ml_connection_script( version_id, event, script_id )
            values( v_version_id, p_event, last_insert_id() );
    end if;
end
//

create procedure ml_add_property( in p_component varchar( 128 ),
                                  in p_property_set varchar( 128 ),
                                  in p_name varchar( 128 ),
                                  in p_value text )
begin
    delete from ml_property where component_name = p_component
        and property_set_name = p_property_set and property_name = p_name;
    if p_value is not null then
        insert into ml_property( component_name, property_set_name, property_name, property_value )
            values( p_component, p_property_set, p_name, p_value );
    end if;
end
//

delimiter ;
