-- Tables of the console's database (esglogdb76): the manager tables (administrators, roles,
-- delegated administration, appliances, settings), the log tables the appliances write, the
-- quarantine and deferral tables, the log database's maintenance tables and the lookups.
-- Written for the SQL Server stand-in (H2 in SQL Server mode behind the jTDS names); run batch by
-- batch, a batch ending on a line reading "go", against a database whose dbo schema exists.

-- manager: administrators, roles and delegated administration
CREATE TABLE dbo.esg_admin_roles (
    esg_admin_role_id INT IDENTITY(1,1) PRIMARY KEY,
    role NVARCHAR(128) NOT NULL UNIQUE,
    role_desc NVARCHAR(512)
);
CREATE TABLE dbo.esg_administrators (
    admin_id INT IDENTITY(1,1) PRIMARY KEY,
    eip_id NVARCHAR(128) NOT NULL,
    name NVARCHAR(128) NOT NULL,
    group_name NVARCHAR(256),
    eip_version BIGINT DEFAULT 0,
    esg_admin_role_id INT NOT NULL,
    email NVARCHAR(320),
    esg_admin_type_id INT DEFAULT 0,
    recorded_date_time DATETIME DEFAULT GETDATE()
);
CREATE TABLE dbo.esg_admin_queue (
    admin_id NVARCHAR(128),
    role_id INT,
    device_id NVARCHAR(64),
    queue_name NVARCHAR(256)
);
CREATE TABLE dbo.esg_admin_last_access_device (
    id INT IDENTITY(1,1) PRIMARY KEY,
    admin_id INT,
    esg_id INT
);
CREATE TABLE dbo.esg_admin_device_last_access (
    admin_name NVARCHAR(128),
    user_type TINYINT,
    device_id NVARCHAR(64)
);
CREATE TABLE dbo.esg_admin_dashboard_setting (
    id INT IDENTITY(1,1) PRIMARY KEY,
    admin_id NVARCHAR(128),
    tab_name NVARCHAR(256),
    chart_data NVARCHAR(8000),
    active_tab INT,
    default_tab INT,
    tab_original_name NVARCHAR(256)
);
CREATE TABLE dbo.esg_delegated_admin_privilege_object (
    id INT IDENTITY(1,1) PRIMARY KEY,
    name NVARCHAR(128)
);
CREATE TABLE dbo.esg_delegated_admin_privilege_menu_mapping (
    privilege_object_id INT,
    menu_module_name NVARCHAR(256)
);
CREATE TABLE dbo.esg_delegated_admin_role_privilege_mapping (
    esg_admin_role_id INT,
    privilege_object_id INT,
    action_view NVARCHAR(32),
    action_modify NVARCHAR(32)
);
CREATE TABLE dbo.esg_delegated_admin_email_address (
    esg_da_email_address_id INT IDENTITY(1,1) PRIMARY KEY,
    email_address NVARCHAR(320)
);
CREATE TABLE dbo.esg_delegated_admin_role_email (
    id INT IDENTITY(1,1) PRIMARY KEY,
    esg_admin_role_id INT,
    esg_da_email_address_id INT
);
CREATE TABLE dbo.esg_delegated_admin_user_directory (
    esg_da_user_directory_id INT IDENTITY(1,1) PRIMARY KEY,
    device_id NVARCHAR(64),
    ud_name NVARCHAR(256)
);
CREATE TABLE dbo.esg_delegated_admin_role_ud (
    id INT IDENTITY(1,1) PRIMARY KEY,
    esg_admin_role_id INT,
    esg_da_user_directory_id INT
);
CREATE TABLE dbo.esg_delegated_admin_domain_group (
    esg_da_domain_group_id INT IDENTITY(1,1) PRIMARY KEY,
    device_id NVARCHAR(64),
    domain_group_name NVARCHAR(256)
);
CREATE TABLE dbo.esg_delegated_admin_role_domain_group (
    id INT IDENTITY(1,1) PRIMARY KEY,
    esg_admin_role_id INT,
    esg_da_domain_group_id INT
);
go

-- manager: appliances, groups and settings
CREATE TABLE dbo.esg_device_list (
    esg_id INT IDENTITY(1,1) PRIMARY KEY,
    esg_name NVARCHAR(256),
    esg_device_id NVARCHAR(64),
    admin_manage_ip NVARCHAR(64),
    admin_manage_port INT,
    pem_manage_ip NVARCHAR(64),
    pem_manage_port NVARCHAR(16),
    primary_device_id NVARCHAR(64),
    working_mode_id INT DEFAULT 1,
    active INT DEFAULT 1,
    description NVARCHAR(512),
    recorded_date_time DATETIME DEFAULT GETDATE(),
    shared_key NVARCHAR(256),
    device_version NVARCHAR(32),
    device_c_port_ip NVARCHAR(64),
    device_e1_port_ip NVARCHAR(64),
    device_e2_port_ip NVARCHAR(64),
    deploy_platform NVARCHAR(64),
    deploy_mode NVARCHAR(64),
    block_when_license_expire INT DEFAULT 0
);
CREATE TABLE dbo.esg_group_list (
    id INT IDENTITY(1,1) PRIMARY KEY,
    name NVARCHAR(256),
    device_id NVARCHAR(64)
);
CREATE TABLE dbo.esg_config_setting (
    config_name NVARCHAR(128) PRIMARY KEY,
    config_value NVARCHAR(1024)
);
CREATE TABLE dbo.esg_multiple_account (
    esg_multiple_account_id INT IDENTITY(1,1) PRIMARY KEY,
    principal NVARCHAR(320),
    agent NVARCHAR(320)
);
CREATE TABLE dbo.esg_hes_settings (
    hes_license NVARCHAR(256),
    hes_token NVARCHAR(512),
    hes_device NVARCHAR(64),
    hes_setting NVARCHAR(1024),
    last_query_time DATETIME
);
CREATE TABLE dbo.esg_eip_audit_action (
    esg_eip_audit_action_id INT PRIMARY KEY,
    action NVARCHAR(128)
);
CREATE TABLE dbo.esg_eip_audit (
    id INT IDENTITY(1,1) PRIMARY KEY,
    date_time DATETIME,
    eip_user NVARCHAR(128),
    client_ip NVARCHAR(64),
    esg_admin_role_id INT,
    esg_eip_audit_action_id INT,
    action_details NVARCHAR(4000)
);
CREATE TABLE dbo.esg_phishing_rule (
    esg_phishing_rule_id INT IDENTITY(1,1) PRIMARY KEY,
    rule_name NVARCHAR(256),
    domain_name NVARCHAR(256),
    description NVARCHAR(1024)
);
CREATE TABLE dbo.esg_phishing_block_page (
    block_page_name NVARCHAR(256) PRIMARY KEY,
    block_page_title NVARCHAR(256),
    block_page_description NVARCHAR(1024),
    block_page_content NVARCHAR(12000)
);
CREATE TABLE dbo.esg_common_dss_actions (
    cid INT IDENTITY(1,1) PRIMARY KEY,
    cname NVARCHAR(256),
    description NVARCHAR(1024),
    apply_to NVARCHAR(256),
    request NVARCHAR(8000)
);
CREATE TABLE dbo.version (
    major INT,
    minor INT
);
CREATE TABLE dbo.esg_version (
    version NVARCHAR(32)
);
CREATE SCHEMA Data;
CREATE TABLE Data.Tokens (
    Token1 NVARCHAR(512)
);
go

-- EIP pairing: the cluster this console belongs to, the applications paired in it, their settings
CREATE TABLE dbo.WS_EIP_CLUSTER (
    ID BIGINT NOT NULL PRIMARY KEY,
    CLUSTER_ID VARCHAR(255) NOT NULL,
    CLUSTER_TOKEN VARCHAR(255) NOT NULL,
    EIP_MESSAGING_URL VARCHAR(512) NOT NULL
);
CREATE TABLE dbo.WS_EIP_AGENTS (
    ID BIGINT NOT NULL PRIMARY KEY,
    CLUSTER_ID BIGINT NOT NULL REFERENCES dbo.WS_EIP_CLUSTER (ID),
    AGENT_TYPE VARCHAR(64) NOT NULL,
    WEB_CONTEXT VARCHAR(255) NOT NULL,
    EIP_MESSAGING_IP VARCHAR(64) NOT NULL,
    EIP_MESSAGING_PORT VARCHAR(16) NOT NULL,
    EIP_BROWSER_IP VARCHAR(64),
    EIP_BROWSER_PORT VARCHAR(16)
);
CREATE TABLE dbo.WS_EIP_AGENT_PROPS (
    EIP_AGENT_ID BIGINT NOT NULL REFERENCES dbo.WS_EIP_AGENTS (ID),
    PROP_NAME VARCHAR(256) NOT NULL,
    PROP_VAL VARCHAR(4096) NOT NULL
);
go

-- lookups of the log
CREATE TABLE dbo.esg_message_types (
    esg_message_type_id INT PRIMARY KEY,
    message_type NVARCHAR(64)
);
CREATE TABLE dbo.esg_direction (
    esg_direction_id INT PRIMARY KEY,
    direction NVARCHAR(32)
);
CREATE TABLE dbo.esg_connection_categories (
    esg_connection_category_id INT PRIMARY KEY,
    name NVARCHAR(64)
);
CREATE TABLE dbo.esg_transport_types (
    esg_transport_type_id INT PRIMARY KEY,
    name NVARCHAR(64)
);
CREATE TABLE dbo.esg_action_types (
    esg_action_type_id INT PRIMARY KEY,
    description NVARCHAR(64)
);
CREATE TABLE dbo.esg_delivery_status (
    esg_delivery_status_id INT PRIMARY KEY,
    delivery_action NVARCHAR(64)
);
go

-- the log: connections, messages, the policy applied to each recipient, deliveries, hybrid
-- service records; message_size in bytes
CREATE TABLE dbo.esg_connections (
    esg_connection_id BIGINT IDENTITY(1,1) PRIMARY KEY,
    date_time DATETIME NOT NULL,
    esg_device_id NVARCHAR(64),
    esg_name NVARCHAR(256),
    source_ip_address NVARCHAR(64),
    esg_transport_type_id INT,
    esg_connection_category_id INT,
    connection_type INT DEFAULT 0,
    tls_status INT DEFAULT 0,
    status_info NVARCHAR(512),
    reason NVARCHAR(512)
);
CREATE TABLE dbo.esg_messages (
    esg_message_id BIGINT IDENTITY(1,1) PRIMARY KEY,
    message_guid BIGINT,
    esg_connection_id BIGINT,
    date_time DATETIME NOT NULL,
    esg_device_id NVARCHAR(64),
    esg_direction_id INT,
    sender_email_address NVARCHAR(320),
    from_address NVARCHAR(320),
    to_address NVARCHAR(1024),
    subject NVARCHAR(998),
    message_size BIGINT,
    scan_time INT,
    spam_score INT,
    attachment NVARCHAR(512),
    sender_ip NVARCHAR(64),
    true_source_ip NVARCHAR(64),
    dlp_transaction_id DECIMAL(20,0),
    tls_delivery INT DEFAULT 0
);
CREATE TABLE dbo.esg_policy_logs (
    id BIGINT IDENTITY(1,1) PRIMARY KEY,
    esg_message_id BIGINT,
    date_time DATETIME,
    recipient_email_address NVARCHAR(320),
    esg_direction_id INT,
    esg_message_type_id INT,
    esg_action_type_id INT,
    esg_policy_name NVARCHAR(256),
    esg_rule_name NVARCHAR(256),
    esg_virus NVARCHAR(256),
    esg_spam_engine_name NVARCHAR(128),
    esg_spam_info NVARCHAR(512),
    dlp_policy_name NVARCHAR(256),
    dlp_severity_level NVARCHAR(32),
    hes_scan_info NVARCHAR(512),
    dkim_vrfy_info NVARCHAR(512),
    attachment_name NVARCHAR(512),
    file_type NVARCHAR(64),
    file_type_id INT,
    url NVARCHAR(2048),
    url_category NVARCHAR(128),
    url_category_id INT
);
CREATE TABLE dbo.esg_delivery_logs (
    id BIGINT IDENTITY(1,1) PRIMARY KEY,
    esg_message_id BIGINT,
    date_time DATETIME,
    recipient_email_address NVARCHAR(320),
    destination_ip_address NVARCHAR(64),
    esg_transport_type_id INT,
    esg_encrypted_delivery NVARCHAR(32),
    esg_delivery_connection_id BIGINT,
    esg_connection_status_id INT,
    esg_delivery_code INT,
    esg_delivery_code_info NVARCHAR(512),
    esg_delivery_status_id INT
);
CREATE TABLE dbo.esg_hes_logs (
    message_id BIGINT IDENTITY(1,1) PRIMARY KEY,
    date_time DATETIME,
    esg_device_id NVARCHAR(64),
    source_ip NVARCHAR(64),
    sender NVARCHAR(320),
    recipient NVARCHAR(320),
    subject NVARCHAR(998),
    relay NVARCHAR(256),
    hybrid_message_id NVARCHAR(128),
    account_id BIGINT,
    queue_id NVARCHAR(64),
    disposition NVARCHAR(64),
    reason NVARCHAR(256),
    subReasonText NVARCHAR(256),
    spam_score INT,
    message_size BIGINT
);
CREATE TABLE dbo.esg_work_queue_counts (
    date_time DATETIME,
    esg_device_id NVARCHAR(64),
    working_queue INT,
    deferred_queue INT
);
go

-- a log search: its filters and the devices and policies the searching administrator may see,
-- both under the search's id
CREATE TABLE dbo.esg_logview_filters (
    lv_uid NVARCHAR(64),
    filter_param_type INT,
    filter_str NVARCHAR(1024),
    filter_mode INT,
    internal_relation INT,
    external_relation INT,
    device_id BIGINT
);
CREATE TABLE dbo.esg_search_tokens (
    lv_uid NVARCHAR(64),
    admin_id INT,
    role_id INT,
    device_id NVARCHAR(64),
    policy_name NVARCHAR(256)
);
go

-- quarantine and deferral; received_date, create_time and next_retry_time in milliseconds
CREATE TABLE dbo.esg_quarantine_messages (
    esg_quarantine_message_id BIGINT IDENTITY(100001,1) PRIMARY KEY,
    message_guid BIGINT,
    dlp_transaction_id DECIMAL(20,0) DEFAULT 0,
    esg_device_id NVARCHAR(64),
    queue_name NVARCHAR(256),
    sender NVARCHAR(320),
    from_address NVARCHAR(320),
    subject NVARCHAR(998),
    received_date BIGINT,
    message_size BIGINT,
    attachment INT DEFAULT 0,
    filter NVARCHAR(256),
    esg_message_type_id INT,
    quarantined_reason NVARCHAR(512),
    user_priviledge INT DEFAULT 0,
    wsm_location INT DEFAULT 0
);
CREATE TABLE dbo.esg_detail_quarantine_recipient (
    esg_quarantine_recipient_id BIGINT IDENTITY(200001,1) PRIMARY KEY,
    esg_quarantine_message_id BIGINT,
    address NVARCHAR(320),
    pem_read BIT DEFAULT 0,
    date_time DATETIME DEFAULT GETDATE()
);
CREATE TABLE dbo.esg_quarantine_attachments (
    esg_quarantine_message_id BIGINT,
    dlp_transaction_id DECIMAL(20,0),
    attachment_name NVARCHAR(512),
    report_link NVARCHAR(1024)
);
CREATE TABLE dbo.esg_deferral_messages (
    esg_deferral_message_id BIGINT IDENTITY(300001,1) PRIMARY KEY,
    message_guid BIGINT,
    esg_device_id NVARCHAR(64),
    sender NVARCHAR(320),
    subject NVARCHAR(998),
    message_size BIGINT,
    create_time BIGINT,
    next_retry_time BIGINT,
    retry_times INT DEFAULT 0,
    filter NVARCHAR(256)
);
CREATE TABLE dbo.esg_deferral_recipients (
    id BIGINT IDENTITY(1,1) PRIMARY KEY,
    esg_deferral_message_id BIGINT,
    recipient NVARCHAR(320),
    delivery_code_info NVARCHAR(512)
);
CREATE TABLE dbo.esg_wsm_users (
    user_address NVARCHAR(320) PRIMARY KEY,
    password NVARCHAR(512),
    hint_question NVARCHAR(512),
    answer NVARCHAR(512),
    localization NVARCHAR(32),
    url NVARCHAR(1024),
    resetpw_flag NVARCHAR(8)
);
go

-- maintenance of the log database: tasks, setup, partitions and their rules, errors
CREATE TABLE dbo.esg_admin_tasks (
    task_id INT PRIMARY KEY,
    name NVARCHAR(128),
    task_status_id INT,
    reference_info NVARCHAR(256)
);
CREATE TABLE dbo.esg_admin_db_setup (
    catalog_name NVARCHAR(128),
    data_location NVARCHAR(512),
    data_init_size BIGINT,
    data_growth BIGINT,
    log_location NVARCHAR(512),
    log_init_size BIGINT,
    log_growth BIGINT,
    dbadmin_start_time NVARCHAR(8)
);
CREATE TABLE dbo.esg_admin_partition_rule (
    rollover_rule_id INT,
    rollover_size INT,
    rollover_period NVARCHAR(8),
    rollover_period_count INT,
    log_full_url INT
);
CREATE TABLE dbo.PARTITIONS (
    PARTITION_ID INT IDENTITY(1,1) PRIMARY KEY,
    DB_NAME NVARCHAR(128),
    MIN_DATE DATETIME,
    MAX_DATE DATETIME,
    SIZE BIGINT,
    DELETED INT DEFAULT 0,
    ARCHIVE_OFFLINE_FLAG INT DEFAULT 0
);
CREATE TABLE dbo.esg_admin_db_errors (
    date DATETIME,
    type NVARCHAR(64),
    message NVARCHAR(4000)
);
go

-- reports: catalogs of report definitions, their fields (dimensions and measurements), filters,
-- the query each runs (@start, @end and @top stand for the period and the number of rows, @filter
-- for the report's filter values), the prepared runs paged through (virtualizer), and the scheduler's
-- history of report jobs
CREATE TABLE dbo.wse_report_catalog (
    wse_report_catalog_id INT PRIMARY KEY,
    catalog_name NVARCHAR(256)
);
CREATE TABLE dbo.wse_report_spec (
    wse_report_spec_id INT IDENTITY(1,1) PRIMARY KEY,
    wse_report_catalog_id INT,
    name NVARCHAR(256),
    title NVARCHAR(256),
    description NVARCHAR(1024),
    short_desc NVARCHAR(256),
    template_name NVARCHAR(128),
    top_n INT DEFAULT 0,
    virtualization INT DEFAULT 0,
    report_logo NVARCHAR(256),
    default_message_type_id INT DEFAULT 0,
    editable INT DEFAULT 0,
    parent_spec_id INT DEFAULT 0,
    is_favorite INT DEFAULT 0,
    query NVARCHAR(4000)
);
CREATE TABLE dbo.wse_report_field_data (
    wse_report_field_data_id INT,
    wse_report_spec_id INT,
    name NVARCHAR(128),
    isMeasureable INT,
    select_order INT
);
CREATE TABLE dbo.wse_report_spec_filter_def (
    wse_report_spec_filter_def_id INT IDENTITY(1,1) PRIMARY KEY,
    wse_report_spec_id INT,
    field_data_id INT,
    filter_name NVARCHAR(128),
    data_type NVARCHAR(16)
);
CREATE TABLE dbo.wse_report_spec_filter_int_value (
    wse_report_spec_filter_def_id INT,
    value INT
);
CREATE TABLE dbo.wse_report_spec_filter_str_value (
    wse_report_spec_filter_def_id INT,
    value NVARCHAR(512)
);
CREATE TABLE dbo.wse_report_virtualizer (
    table_id INT IDENTITY(1,1) PRIMARY KEY,
    wse_report_spec_id INT,
    query NVARCHAR(4000)
);
CREATE TABLE dbo.esg_pr_reports (
    lv_uid NVARCHAR(64),
    wse_report_spec_id INT,
    date_time DATETIME DEFAULT GETDATE()
);
CREATE TABLE dbo.scheduler_history (
    id INT IDENTITY(1,1) PRIMARY KEY,
    scheduler_id BIGINT,
    job_name NVARCHAR(256),
    wse_report_spec_id INT,
    status NVARCHAR(64),
    message NVARCHAR(1024),
    start_time DATETIME DEFAULT GETDATE(),
    end_time DATETIME
);
go

-- the log as the dashboards count it: one row per message and recipient
CREATE VIEW dbo.esg_dsb_traffic AS
    SELECT m.esg_message_id, l.date_time, l.esg_direction_id AS direction, d.direction AS direction_name,
        l.esg_message_type_id AS type, t.message_type AS type_name, l.esg_action_type_id AS action,
        m.message_size AS size, m.sender_email_address AS sender,
        SUBSTRING(m.sender_email_address, LOCATE('@', m.sender_email_address) + 1) AS sender_domain,
        l.recipient_email_address AS recipient,
        SUBSTRING(l.recipient_email_address, LOCATE('@', l.recipient_email_address) + 1) AS recipient_domain,
        l.esg_policy_name AS policy, l.dlp_policy_name AS dlp_policy, l.dlp_severity_level AS severity,
        l.attachment_name AS attachment, l.file_type, l.file_type_id, l.url, l.url_category,
        m.tls_delivery AS tls, m.sender_ip AS source_ip, m.esg_device_id AS device
    FROM dbo.esg_messages m JOIN dbo.esg_policy_logs l ON l.esg_message_id = m.esg_message_id
    LEFT JOIN dbo.esg_direction d ON d.esg_direction_id = l.esg_direction_id
    LEFT JOIN dbo.esg_message_types t ON t.esg_message_type_id = l.esg_message_type_id;
go

-- SQL Server's catalog as the code reads it: databases, objects
CREATE VIEW dbo.sysdatabases AS
    SELECT CATALOG_NAME AS name FROM INFORMATION_SCHEMA.INFORMATION_SCHEMA_CATALOG_NAME;
CREATE VIEW dbo.sysobjects AS
    SELECT LOWER(TABLE_SCHEMA || '.' || TABLE_NAME) AS id, TABLE_NAME AS name, 'U' AS xtype
    FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_TYPE = 'BASE TABLE'
    UNION ALL
    SELECT LOWER(ROUTINE_SCHEMA || '.' || ROUTINE_NAME), ROUTINE_NAME,
        CASE WHEN ROUTINE_TYPE = 'PROCEDURE' OR DATA_TYPE IS NULL THEN 'P' ELSE 'FN' END
    FROM INFORMATION_SCHEMA.ROUTINES;
go

-- the report scheduler's job store (Quartz 2.2 JDBC store, table prefix QRTZ_)
CREATE TABLE dbo.QRTZ_JOB_DETAILS (SCHED_NAME VARCHAR(120) NOT NULL, JOB_NAME VARCHAR(200) NOT NULL,
    JOB_GROUP VARCHAR(200) NOT NULL, DESCRIPTION VARCHAR(250), JOB_CLASS_NAME VARCHAR(250) NOT NULL,
    IS_DURABLE BOOLEAN NOT NULL, IS_NONCONCURRENT BOOLEAN NOT NULL, IS_UPDATE_DATA BOOLEAN NOT NULL,
    REQUESTS_RECOVERY BOOLEAN NOT NULL, JOB_DATA VARBINARY, PRIMARY KEY (SCHED_NAME, JOB_NAME, JOB_GROUP));
CREATE TABLE dbo.QRTZ_TRIGGERS (SCHED_NAME VARCHAR(120) NOT NULL, TRIGGER_NAME VARCHAR(200) NOT NULL,
    TRIGGER_GROUP VARCHAR(200) NOT NULL, JOB_NAME VARCHAR(200) NOT NULL, JOB_GROUP VARCHAR(200) NOT NULL,
    DESCRIPTION VARCHAR(250), NEXT_FIRE_TIME BIGINT, PREV_FIRE_TIME BIGINT, PRIORITY INTEGER,
    TRIGGER_STATE VARCHAR(16) NOT NULL, TRIGGER_TYPE VARCHAR(8) NOT NULL, START_TIME BIGINT NOT NULL,
    END_TIME BIGINT, CALENDAR_NAME VARCHAR(200), MISFIRE_INSTR SMALLINT, JOB_DATA VARBINARY,
    PRIMARY KEY (SCHED_NAME, TRIGGER_NAME, TRIGGER_GROUP),
    FOREIGN KEY (SCHED_NAME, JOB_NAME, JOB_GROUP) REFERENCES dbo.QRTZ_JOB_DETAILS (SCHED_NAME, JOB_NAME, JOB_GROUP));
CREATE TABLE dbo.QRTZ_SIMPLE_TRIGGERS (SCHED_NAME VARCHAR(120) NOT NULL, TRIGGER_NAME VARCHAR(200) NOT NULL,
    TRIGGER_GROUP VARCHAR(200) NOT NULL, REPEAT_COUNT BIGINT NOT NULL, REPEAT_INTERVAL BIGINT NOT NULL,
    TIMES_TRIGGERED BIGINT NOT NULL, PRIMARY KEY (SCHED_NAME, TRIGGER_NAME, TRIGGER_GROUP),
    FOREIGN KEY (SCHED_NAME, TRIGGER_NAME, TRIGGER_GROUP) REFERENCES dbo.QRTZ_TRIGGERS (SCHED_NAME, TRIGGER_NAME, TRIGGER_GROUP));
CREATE TABLE dbo.QRTZ_CRON_TRIGGERS (SCHED_NAME VARCHAR(120) NOT NULL, TRIGGER_NAME VARCHAR(200) NOT NULL,
    TRIGGER_GROUP VARCHAR(200) NOT NULL, CRON_EXPRESSION VARCHAR(120) NOT NULL, TIME_ZONE_ID VARCHAR(80),
    PRIMARY KEY (SCHED_NAME, TRIGGER_NAME, TRIGGER_GROUP),
    FOREIGN KEY (SCHED_NAME, TRIGGER_NAME, TRIGGER_GROUP) REFERENCES dbo.QRTZ_TRIGGERS (SCHED_NAME, TRIGGER_NAME, TRIGGER_GROUP));
CREATE TABLE dbo.QRTZ_SIMPROP_TRIGGERS (SCHED_NAME VARCHAR(120) NOT NULL, TRIGGER_NAME VARCHAR(200) NOT NULL,
    TRIGGER_GROUP VARCHAR(200) NOT NULL, STR_PROP_1 VARCHAR(512), STR_PROP_2 VARCHAR(512), STR_PROP_3 VARCHAR(512),
    INT_PROP_1 INTEGER, INT_PROP_2 INTEGER, LONG_PROP_1 BIGINT, LONG_PROP_2 BIGINT, DEC_PROP_1 NUMERIC(13,4),
    DEC_PROP_2 NUMERIC(13,4), BOOL_PROP_1 BOOLEAN, BOOL_PROP_2 BOOLEAN,
    PRIMARY KEY (SCHED_NAME, TRIGGER_NAME, TRIGGER_GROUP),
    FOREIGN KEY (SCHED_NAME, TRIGGER_NAME, TRIGGER_GROUP) REFERENCES dbo.QRTZ_TRIGGERS (SCHED_NAME, TRIGGER_NAME, TRIGGER_GROUP));
CREATE TABLE dbo.QRTZ_BLOB_TRIGGERS (SCHED_NAME VARCHAR(120) NOT NULL, TRIGGER_NAME VARCHAR(200) NOT NULL,
    TRIGGER_GROUP VARCHAR(200) NOT NULL, BLOB_DATA VARBINARY, PRIMARY KEY (SCHED_NAME, TRIGGER_NAME, TRIGGER_GROUP),
    FOREIGN KEY (SCHED_NAME, TRIGGER_NAME, TRIGGER_GROUP) REFERENCES dbo.QRTZ_TRIGGERS (SCHED_NAME, TRIGGER_NAME, TRIGGER_GROUP));
CREATE TABLE dbo.QRTZ_CALENDARS (SCHED_NAME VARCHAR(120) NOT NULL, CALENDAR_NAME VARCHAR(200) NOT NULL,
    CALENDAR VARBINARY NOT NULL, PRIMARY KEY (SCHED_NAME, CALENDAR_NAME));
CREATE TABLE dbo.QRTZ_PAUSED_TRIGGER_GRPS (SCHED_NAME VARCHAR(120) NOT NULL, TRIGGER_GROUP VARCHAR(200) NOT NULL,
    PRIMARY KEY (SCHED_NAME, TRIGGER_GROUP));
CREATE TABLE dbo.QRTZ_FIRED_TRIGGERS (SCHED_NAME VARCHAR(120) NOT NULL, ENTRY_ID VARCHAR(95) NOT NULL,
    TRIGGER_NAME VARCHAR(200) NOT NULL, TRIGGER_GROUP VARCHAR(200) NOT NULL, INSTANCE_NAME VARCHAR(200) NOT NULL,
    FIRED_TIME BIGINT NOT NULL, SCHED_TIME BIGINT NOT NULL, PRIORITY INTEGER NOT NULL, STATE VARCHAR(16) NOT NULL,
    JOB_NAME VARCHAR(200), JOB_GROUP VARCHAR(200), IS_NONCONCURRENT BOOLEAN, REQUESTS_RECOVERY BOOLEAN,
    PRIMARY KEY (SCHED_NAME, ENTRY_ID));
CREATE TABLE dbo.QRTZ_SCHEDULER_STATE (SCHED_NAME VARCHAR(120) NOT NULL, INSTANCE_NAME VARCHAR(200) NOT NULL,
    LAST_CHECKIN_TIME BIGINT NOT NULL, CHECKIN_INTERVAL BIGINT NOT NULL, PRIMARY KEY (SCHED_NAME, INSTANCE_NAME));
CREATE TABLE dbo.QRTZ_LOCKS (SCHED_NAME VARCHAR(120) NOT NULL, LOCK_NAME VARCHAR(40) NOT NULL,
    PRIMARY KEY (SCHED_NAME, LOCK_NAME));
go

-- the framework's tables (JPA persistence unit pa-fw): administrators and roles, profiles, audit,
-- code decodes, configuration properties, dynamic status, integration connectors, system logging,
-- messaging, scheduling, selections, and the key tables of the id generators; the keys of the
-- dynamic status, its properties and the system log are identities
CREATE TABLE dbo.PA_CODE_DECODES (CDC_KEY VARCHAR(255) NOT NULL PRIMARY KEY, BUNDLE_KEY VARCHAR(255),
    EXTRA_DATA VARCHAR(255), FAMILY_KEY VARCHAR(255) NOT NULL, FAMILY_ORDER INT NOT NULL,
    PARENT_KEY VARCHAR(255) REFERENCES dbo.PA_CODE_DECODES (CDC_KEY));
CREATE TABLE dbo.PA_ROLES (ID BIGINT NOT NULL PRIMARY KEY, VERSION INT, DESCRIPTION VARCHAR(512),
    NAME VARCHAR(40) NOT NULL UNIQUE, PERMISSIONS_TYPE INT NOT NULL, ROLE_TYPE VARCHAR(255) NOT NULL);
CREATE TABLE dbo.PA_ROLE_MODULE_PERMISSIONS (ID BIGINT NOT NULL PRIMARY KEY, PERMISSION_TYPE INT NOT NULL,
    MODULE_ID VARCHAR(255) NOT NULL REFERENCES dbo.PA_CODE_DECODES (CDC_KEY),
    ROLE_ID BIGINT NOT NULL REFERENCES dbo.PA_ROLES (ID));
CREATE TABLE dbo.PA_ADMINS (TYPE VARCHAR(15) NOT NULL, ID BIGINT NOT NULL PRIMARY KEY, VERSION INT,
    ACCOUNT_IS_DISABLED BIT, EXTERNAL_USER_DN VARCHAR(255), ADMIN_TYPE VARCHAR(255) NOT NULL, CHANGE_PASSWORD_TYPE INT,
    EMAIL VARCHAR(255) UNIQUE, EXPIRATION_DATE DATETIME2, EXPIRATION_DATE_OPTION INT, LANDING_PAGE VARCHAR(255),
    NAME VARCHAR(255) NOT NULL UNIQUE, PASSWORD VARCHAR(255), PASSWORD_CHANGE_FLAG INT NOT NULL,
    PASSWORD_CHANGING_LIMITATION BIT, PASSWORD_HISTORY VARCHAR(255), USER_TYPE INT NOT NULL,
    ROLE_ID BIGINT NOT NULL REFERENCES dbo.PA_ROLES (ID));
CREATE TABLE dbo.PA_PROFILES (TYPE VARCHAR(15) NOT NULL, ID BIGINT NOT NULL PRIMARY KEY, VERSION INT,
    PROFILE_STATUS VARCHAR(255), SHOW_ALERT_FOR_DEPLOYMENT BIT NOT NULL,
    ADMIN_ID BIGINT UNIQUE REFERENCES dbo.PA_ADMINS (ID) ON DELETE CASCADE);
CREATE TABLE dbo.PA_PROF_PAGE_INFO (TYPE VARCHAR(15) NOT NULL, ID BIGINT NOT NULL PRIMARY KEY, VERSION INT,
    DESCRIPTION VARCHAR(512), EXTRA_DATA VARBINARY(MAX), IS_FAVORITE BIT, FILTER_ID BIGINT, NAME VARCHAR(255) NOT NULL,
    ORDERING VARCHAR(255), PAGE_ID VARCHAR(255) NOT NULL, PAGE_MAX_ROWS INT NOT NULL, SORT_BY_COLUMN_NAME VARCHAR(255),
    PROFILE_ID BIGINT NOT NULL REFERENCES dbo.PA_PROFILES (ID) ON DELETE CASCADE);
CREATE TABLE dbo.PA_PROF_PAGE_INFO_CMPNNT_STATE (ID BIGINT NOT NULL PRIMARY KEY, COMPONENT_NAME VARCHAR(255) NOT NULL,
    COMPONENT_STATE VARCHAR(255) NOT NULL, PAGE_INFO_ID BIGINT NOT NULL REFERENCES dbo.PA_PROF_PAGE_INFO (ID),
    UNIQUE (COMPONENT_NAME, PAGE_INFO_ID));
CREATE TABLE dbo.PA_PROF_PAGE_INFO_COL_DATA (ID BIGINT NOT NULL PRIMARY KEY, COL_NAME VARCHAR(255) NOT NULL, COL_SIZE INT,
    ENABLE_RESIZE BIT, MAX_SIZE INT, MIN_SIZE INT, POSITION INT, IS_SELECTED BIT, IS_SORT_BY BIT,
    PAGE_INFO_ID BIGINT NOT NULL REFERENCES dbo.PA_PROF_PAGE_INFO (ID), UNIQUE (COL_NAME, PAGE_INFO_ID));
CREATE TABLE dbo.PA_AUDIT_INFO (DISCRIMINATOR VARCHAR(31) NOT NULL, ID BIGINT NOT NULL PRIMARY KEY, ADMIN_ID BIGINT,
    ADMIN_NAME VARCHAR(255), DETAILS VARCHAR(255), GUID BIGINT, INCIDENT_ID BIGINT, IS_LEADER_FOR_TX BIT NOT NULL,
    MESSAGE VARCHAR(255), ROLE_ID BIGINT, ROLE_NAME VARCHAR(255), GENERATION_TIME_TS DATETIME2 NOT NULL, TOPIC VARCHAR(255),
    TRANSACTION_ID VARCHAR(255) NOT NULL, BUSINESS_ID VARCHAR(255), ENTITY_ID VARBINARY(255), ENTITY_TYPE VARCHAR(255),
    OPERATION VARCHAR(255));
CREATE TABLE dbo.PA_AUDIT_PROP_INFO (ID INT NOT NULL PRIMARY KEY, NEW_VALUE VARCHAR(1024), OLD_VALUE VARCHAR(1024),
    PROPERTY_NAME VARCHAR(255), AUDIT_INFO_ID BIGINT REFERENCES dbo.PA_AUDIT_INFO (ID));
CREATE TABLE dbo.PA_CONFIG_PROPERTIES (ID BIGINT NOT NULL PRIMARY KEY, VERSION INT, BUNDLE_KEY VARCHAR(255),
    DEFAULT_VALUE VARCHAR(1024), EXTRA_DATA VARCHAR(512), GROUP_NAME VARCHAR(100) NOT NULL, GROUP_ORDER INT NOT NULL,
    NAME VARCHAR(100) NOT NULL, VALUE VARCHAR(1024));
CREATE TABLE dbo.PA_DYNAMIC_STATUS (ID BIGINT IDENTITY(1,1) PRIMARY KEY, [KEY] VARCHAR(60) NOT NULL UNIQUE,
    KEY2 VARCHAR(255) NOT NULL UNIQUE, STATUS_TYPE INT NOT NULL, UPDATE_DATE DATETIME2);
CREATE TABLE dbo.PA_DYNAMIC_STATUS_PROPS (ID BIGINT IDENTITY(1,1) PRIMARY KEY, BOOL_VALUE BIT, TIME_VALUE_TS DATETIME2,
    TIME_VALUE_TZ VARCHAR(255), GROUP_NAME VARCHAR(60), INT_VALUE BIGINT, NAME VARCHAR(60) NOT NULL,
    STR_VALUE VARCHAR(3999), TYPE VARCHAR(255) NOT NULL, DYNAMIC_STATUS_ID BIGINT REFERENCES dbo.PA_DYNAMIC_STATUS (ID),
    UNIQUE (NAME, DYNAMIC_STATUS_ID));
CREATE TABLE dbo.PA_INTEGRATION_CONNECTORS (DISCRIMINATOR VARCHAR(15) NOT NULL, ID BIGINT NOT NULL PRIMARY KEY,
    VERSION INT, CONNECTOR_ID VARCHAR(255) NOT NULL UNIQUE, CONNECTOR_TYPE VARCHAR(128), DESCRIPTION VARCHAR(255),
    EXTRA_DATA VARBINARY(MAX), NAME VARCHAR(255) NOT NULL UNIQUE, PROPAGATION_POLICY INT NOT NULL,
    PROXY_USER_ID BIGINT REFERENCES dbo.PA_ADMINS (ID), ROLE_ID BIGINT REFERENCES dbo.PA_ROLES (ID));
CREATE TABLE dbo.PA_LOGGING (ID BIGINT IDENTITY(1,1) PRIMARY KEY, CODE VARCHAR(30) NOT NULL,
    GENERATION_TIME_TS DATETIME2 NOT NULL, GENERATION_TIME_TZ VARCHAR(255) NOT NULL, INSERT_TIME_TS DATETIME2 NOT NULL,
    MESSAGE VARCHAR(1024) NOT NULL, SEVERITY VARCHAR(255) NOT NULL, SOURCE_NAME VARCHAR(128) NOT NULL,
    SOURCE_SUB_TYPE VARCHAR(128), SOURCE_TYPE INT NOT NULL CHECK (SOURCE_TYPE <= 99999), STATUS VARCHAR(255) NOT NULL,
    TOPIC_NAME VARCHAR(128) NOT NULL);
CREATE TABLE dbo.PA_MESSAGING_MESSAGE_WRAPPERS (ID VARCHAR(255) NOT NULL PRIMARY KEY, DESTINATION VARCHAR(255) NOT NULL,
    WRAPPED_MESSAGE VARBINARY(MAX) NOT NULL, OPTLOCK BIGINT);
CREATE TABLE dbo.PA_DAY_TIMEFRAME (ID BIGINT NOT NULL PRIMARY KEY, DAY_OF_WEEK VARCHAR(255) NOT NULL);
CREATE TABLE dbo.PA_DAY_TIMEFRAME_HOURS (DAY_TIMEFRAME_ID BIGINT NOT NULL REFERENCES dbo.PA_DAY_TIMEFRAME (ID),
    HOUR INT NOT NULL, PRIMARY KEY (DAY_TIMEFRAME_ID, HOUR));
CREATE TABLE dbo.PA_SCHEDULING_DATA (ID BIGINT NOT NULL PRIMARY KEY, CONTINUOUS_STOP_INTERVAL INT NOT NULL,
    DURATION_VALUE INT, END_DATE DATETIME2, END_DATE_TYPE VARCHAR(255), FREQUENCY_TYPE VARCHAR(255),
    IS_DURATION_LIMIT BIT, PAUSE_ON_BATTERIES BIT NOT NULL, RECUR_DATES VARCHAR(255), SCAN_ONLY_ON_IDLE BIT NOT NULL,
    scheduleDays VARBINARY(255), START_DATE DATETIME2 NOT NULL, USE_INITIAL_RECUR BIT NOT NULL);
CREATE TABLE dbo.PA_SCHEDULING_DAY_TF (SCHEDULING_DATA_ID BIGINT NOT NULL REFERENCES dbo.PA_SCHEDULING_DATA (ID),
    DAY_TF_ID BIGINT NOT NULL UNIQUE REFERENCES dbo.PA_DAY_TIMEFRAME (ID), PRIMARY KEY (SCHEDULING_DATA_ID, DAY_TF_ID));
CREATE TABLE dbo.PA_SELECTION (ID VARCHAR(255) NOT NULL PRIMARY KEY, IS_ALL_SELECTED BIT NOT NULL);
CREATE TABLE dbo.PA_SELECTION_ITEMS (SELECTION_ID VARCHAR(255) NOT NULL REFERENCES dbo.PA_SELECTION (ID),
    ALT_NAME VARCHAR(255), SELECTION_DATA VARCHAR(255) NOT NULL, ENTITY_NAME VARCHAR(255), IS_FREE_TEXT BIT NOT NULL,
    SELECTION_TYPE VARCHAR(255) NOT NULL, PRIMARY KEY (SELECTION_ID, SELECTION_DATA, IS_FREE_TEXT, SELECTION_TYPE));
CREATE TABLE dbo.PA_FAKE_DM_FOR_SEQUENCE_ACCESS (ID BIGINT NOT NULL PRIMARY KEY, [UUID] VARCHAR(255) NOT NULL);
CREATE TABLE dbo.HIBERNATE_SEGMENTED_ID_GENERATION (sequence_name VARCHAR(255) NOT NULL PRIMARY KEY, next_val BIGINT);
CREATE TABLE dbo.hibernate_id_generation (next_hi INT);
go
