-- First content of the console's database (esglogdb76): the database version and the
-- installation's token, the lookups, the built-in roles and their permissions, one super
-- administrator ("admin", whose password the appliance checks), one appliance on loopback, the
-- maintenance settings, a few log, quarantine and deferral records dated shortly before the
-- database was made, and the framework's first rows. Written for the SQL Server stand-in; run batch
-- by batch, a batch ending on a line reading "go".

INSERT INTO dbo.esg_version (version) VALUES ('8.1.0');
INSERT INTO dbo.version (major, minor) VALUES (8, 1);
INSERT INTO dbo.esg_config_setting (config_name, config_value) VALUES (N'multiple_account', N'0');
-- the token the installation made: the console reads it at start, and keys the secrets it shares
-- with the appliances on it
INSERT INTO Data.Tokens (Token1) VALUES (N'loopback-install-token-01');
go

INSERT INTO dbo.esg_message_types (esg_message_type_id, message_type) VALUES
    (1, 'Clean'), (2, 'Data Usage'), (3, 'Spam'), (4, 'Virus'), (5, 'Exception'), (6, 'Content'),
    (7, 'Commercial Bulk'), (8, 'Block List'), (9, 'Phishing'), (10, 'Spoofing'), (11, 'Attachment'),
    (12, 'Authentication Failure'), (13, 'RBL'), (14, 'Reputation'), (15, 'Reverse DNS'), (16, 'SPF'),
    (17, 'URL Analysis'), (18, 'DMARC'), (19, 'File Sandbox'), (20, 'Threat Protection'), (24, 'URL Sandbox');
INSERT INTO dbo.esg_direction (esg_direction_id, direction) VALUES
    (1, 'Inbound'), (2, 'Outbound'), (3, 'Internal'), (4, 'Open Relay');
INSERT INTO dbo.esg_connection_categories (esg_connection_category_id, name) VALUES
    (1, 'Accepted'), (2, 'Dropped'), (3, 'Rejected');
INSERT INTO dbo.esg_transport_types (esg_transport_type_id, name) VALUES
    (1, 'SMTP'), (2, 'ESMTP'), (3, 'ESMTP TLS');
INSERT INTO dbo.esg_action_types (esg_action_type_id, description) VALUES
    (1, 'Permit'), (2, 'Drop'), (3, 'Quarantine'), (4, 'Defer'), (5, 'Encrypt');
INSERT INTO dbo.esg_delivery_status (esg_delivery_status_id, delivery_action) VALUES
    (1, 'Delivered'), (2, 'Delayed'), (3, 'Dropped'), (4, 'Exception'), (5, 'Failed'), (6, 'Expired'),
    (7, 'Rejected');
INSERT INTO dbo.esg_eip_audit_action (esg_eip_audit_action_id, action) VALUES
    (1, 'Log on'), (2, 'Log off'), (3, 'Add user'), (4, 'Update user'), (5, 'Delete user'),
    (6, 'Add appliance'), (7, 'Update appliance'), (8, 'Delete appliance'), (9, 'Change log database'),
    (10, 'Change log server'), (11, 'Change subscription'), (12, 'Switch appliance'), (13, 'Change role'),
    (14, 'Add role'), (15, 'Delete role'), (16, 'Edit role'), (17, 'Copy role');
go

-- roles 1 (super administrator) and 2 (auditor); privilege objects are the permission modules.
-- Each module's row holds what the role editor writes for it: a view type in action_view and a
-- manage type in action_modify, the other column None (policy keeps both); reports have manage
-- types only, so the auditor sees them as ManageAll and the console keeps the auditor read-only.
-- the four built-in roles keep the ids the console maps them to (RoleUtil); delegated roles follow
INSERT INTO dbo.esg_admin_roles (role, role_desc) VALUES
    ('Super Administrator', 'Full access to all modules'),
    ('Auditor', 'View access to all modules'),
    ('Reporting Administrator', 'Access to the reports'),
    ('Quarantine Administrator', 'Access to the quarantined messages of its queues');
INSERT INTO dbo.esg_delegated_admin_privilege_object (name) VALUES
    ('Policy'), ('Settings'), ('Audit Log'), ('Queue'), ('Quarantine'), ('Block/Permit'),
    ('Delegated Administration'), ('Reports'), ('Message Log'), ('Real-Time Monitor');
INSERT INTO dbo.esg_delegated_admin_role_privilege_mapping (esg_admin_role_id, privilege_object_id, action_view, action_modify)
    VALUES (1, 1, 'ViewAll', 'ManageAll'), (1, 2, 'None', 'ManageAll'), (1, 3, 'ViewAll', 'None'),
    (1, 4, 'ViewAll', 'None'), (1, 5, 'None', 'ManageAll'), (1, 6, 'None', 'ManageAll'), (1, 7, 'None', 'ManageAll'),
    (1, 8, 'None', 'ManageAll'), (1, 9, 'None', 'ManageAll'), (1, 10, 'ViewAll', 'None'),
    (2, 1, 'ViewAll', 'None'), (2, 2, 'ViewAll', 'None'), (2, 3, 'ViewAll', 'None'), (2, 4, 'ViewAll', 'None'),
    (2, 5, 'ViewAll', 'None'), (2, 6, 'ViewAll', 'None'), (2, 7, 'ViewAll', 'None'), (2, 8, 'None', 'ManageAll'),
    (2, 9, 'ViewAll', 'None'), (2, 10, 'ViewAll', 'None');
INSERT INTO dbo.esg_administrators (eip_id, name, group_name, eip_version, esg_admin_role_id, email, esg_admin_type_id)
    VALUES ('admin', 'admin', '', 0, 1, 'admin@example.com', 0);
go

-- the appliance stand-in on loopback (its shared key, device ID and version)
INSERT INTO dbo.esg_device_list (esg_name, esg_device_id, admin_manage_ip, admin_manage_port, pem_manage_ip,
    pem_manage_port, primary_device_id, working_mode_id, active, description, shared_key, device_version,
    device_c_port_ip, deploy_platform, deploy_mode, block_when_license_expire)
    VALUES ('esg-loopback', '6f1d2c3b-4a5e-4f60-8a7b-9c0d1e2f3a4b', '127.0.0.1', 6671, '127.0.0.1', '9449',
    NULL, 1, 1, 'loopback appliance', 'loopback-shared-key-01', '8.1.0',
    '127.0.0.1', 'On-Premise', 'standalone', 0);
go

-- maintenance of the log database
INSERT INTO dbo.esg_admin_tasks (task_id, name, task_status_id, reference_info) VALUES
    (1, 'Create partition', 1, NULL), (2, 'Reindex', 1, '7'), (5, 'Delete failed batches', 1, '14'),
    (6, 'Delete error log', 1, '30'), (7, 'Process failed batches', 0, '0'), (8, 'Delete partitions', 0, '90');
INSERT INTO dbo.esg_admin_db_setup (catalog_name, data_location, data_init_size, data_growth, log_location,
    log_init_size, log_growth, dbadmin_start_time)
    VALUES ('esglogdb76', '', 100, 100, '', 100, 100, '010000');
INSERT INTO dbo.esg_admin_partition_rule (rollover_rule_id, rollover_size, rollover_period, rollover_period_count,
    log_full_url) VALUES (2, 5120, 'w', 1, 0);
INSERT INTO dbo.PARTITIONS (DB_NAME, MIN_DATE, MAX_DATE, SIZE) VALUES
    ('esglogdb76', DATEADD(DAY, -30, GETDATE()), GETDATE(), 100);
go

-- log: connections and messages of the last hours on the appliance
INSERT INTO dbo.esg_connections (date_time, esg_device_id, esg_name, source_ip_address, esg_transport_type_id,
    esg_connection_category_id, connection_type, tls_status, status_info, reason) VALUES
    (DATEADD(MINUTE, -95, GETDATE()), '6f1d2c3b-4a5e-4f60-8a7b-9c0d1e2f3a4b', 'esg-loopback', '198.51.100.7', 2, 1, 0, 0, '', ''),
    (DATEADD(MINUTE, -80, GETDATE()), '6f1d2c3b-4a5e-4f60-8a7b-9c0d1e2f3a4b', 'esg-loopback', '203.0.113.9', 2, 1, 0, 0, '', ''),
    (DATEADD(MINUTE, -60, GETDATE()), '6f1d2c3b-4a5e-4f60-8a7b-9c0d1e2f3a4b', 'esg-loopback', '192.0.2.25', 3, 1, 0, 1, '', ''),
    (DATEADD(MINUTE, -40, GETDATE()), '6f1d2c3b-4a5e-4f60-8a7b-9c0d1e2f3a4b', 'esg-loopback', '198.51.100.44', 1, 2, 1, 0,
        'Connection dropped', 'Sender IP on block list');
INSERT INTO dbo.esg_messages (message_guid, esg_connection_id, date_time, esg_device_id, esg_direction_id,
    sender_email_address, from_address, to_address, subject, message_size, scan_time, spam_score, attachment,
    sender_ip, true_source_ip, dlp_transaction_id, tls_delivery) VALUES
    (900001, 1, DATEADD(MINUTE, -95, GETDATE()), '6f1d2c3b-4a5e-4f60-8a7b-9c0d1e2f3a4b', 1, 'sender@example.org',
        'sender@example.org', 'user@example.com', 'Quarterly report', 18432, 120, 0, 'figures.xls', '198.51.100.7',
        '198.51.100.7', 0, 0),
    (900002, 2, DATEADD(MINUTE, -80, GETDATE()), '6f1d2c3b-4a5e-4f60-8a7b-9c0d1e2f3a4b', 1, 'prizes@example.net',
        'prizes@example.net', 'user2@example.com', 'You have been selected', 4096, 80, 950, '', '203.0.113.9',
        '203.0.113.9', 0, 0),
    (900003, 3, DATEADD(MINUTE, -60, GETDATE()), '6f1d2c3b-4a5e-4f60-8a7b-9c0d1e2f3a4b', 2, 'user@example.com',
        'user@example.com', 'partner@example.org', 'Meeting notes', 6144, 60, 0, '', '192.0.2.25',
        '192.0.2.25', 0, 1),
    (900004, 3, DATEADD(MINUTE, -30, GETDATE()), '6f1d2c3b-4a5e-4f60-8a7b-9c0d1e2f3a4b', 1, 'newsletter@example.net',
        'newsletter@example.net', 'user@example.com', 'Monthly offers', 20480, 90, 420, '', '192.0.2.25',
        '192.0.2.25', 0, 0);
INSERT INTO dbo.esg_policy_logs (esg_message_id, date_time, recipient_email_address, esg_direction_id,
    esg_message_type_id, esg_action_type_id, esg_policy_name, esg_rule_name, esg_virus, esg_spam_engine_name,
    esg_spam_info, attachment_name, file_type, url, url_category, url_category_id) VALUES
    (1, DATEADD(MINUTE, -95, GETDATE()), 'user@example.com', 1, 4, 3, 'Inbound', 'Virus', 'EICAR-Test-File', '', '',
        'figures.xls', 'xls', NULL, NULL, NULL),
    (2, DATEADD(MINUTE, -80, GETDATE()), 'user2@example.com', 1, 3, 3, 'Inbound', 'Spam', '', 'Antispam', 'score 9.5',
        NULL, NULL, 'http://example.net/prize', 'Advertisements', 9),
    (3, DATEADD(MINUTE, -60, GETDATE()), 'partner@example.org', 2, 1, 1, 'Outbound', 'Clean', '', '', '',
        NULL, NULL, NULL, NULL, NULL),
    (4, DATEADD(MINUTE, -30, GETDATE()), 'user@example.com', 1, 7, 1, 'Inbound', 'Commercial Bulk', '', 'Antispam',
        'bulk', NULL, NULL, 'http://example.net/offers', 'Shopping', 12);
INSERT INTO dbo.esg_delivery_logs (esg_message_id, date_time, recipient_email_address, destination_ip_address,
    esg_transport_type_id, esg_encrypted_delivery, esg_delivery_connection_id, esg_connection_status_id,
    esg_delivery_code, esg_delivery_code_info, esg_delivery_status_id) VALUES
    (3, DATEADD(MINUTE, -59, GETDATE()), 'partner@example.org', '192.0.2.80', 3, 'TLS', 3, 1, 250, '250 OK', 1),
    (4, DATEADD(MINUTE, -29, GETDATE()), 'user@example.com', '127.0.0.1', 2, '', 3, 1, 250, '250 OK', 1);
INSERT INTO dbo.esg_hes_logs (date_time, esg_device_id, source_ip, sender, recipient, subject, relay,
    hybrid_message_id, account_id, queue_id, disposition, reason, subReasonText, spam_score, message_size) VALUES
    (DATEADD(MINUTE, -50, GETDATE()), '6f1d2c3b-4a5e-4f60-8a7b-9c0d1e2f3a4b', '198.51.100.61', 'promo@example.net',
        'user@example.com', 'Limited offer', 'hybrid.example.com', 'H-7001', 1, 'Q1', 'Blocked', 'Spam', 'Score', 880, 3072);
INSERT INTO dbo.esg_work_queue_counts (date_time, esg_device_id, working_queue, deferred_queue) VALUES
    (DATEADD(MINUTE, -60, GETDATE()), '6f1d2c3b-4a5e-4f60-8a7b-9c0d1e2f3a4b', 3, 1),
    (DATEADD(MINUTE, -5, GETDATE()), '6f1d2c3b-4a5e-4f60-8a7b-9c0d1e2f3a4b', 2, 1);
go

-- quarantine: the two messages the appliance stand-in keeps (message IDs 100001 and 100002,
-- recipient IDs 200001 and 200002), and one deferred message it keeps too (message ID 300001)
INSERT INTO dbo.esg_quarantine_messages (message_guid, dlp_transaction_id, esg_device_id, queue_name, sender,
    from_address, subject, received_date, message_size, attachment, filter, esg_message_type_id,
    quarantined_reason, user_priviledge) VALUES
    (900001, 0, '6f1d2c3b-4a5e-4f60-8a7b-9c0d1e2f3a4b', 'virus', 'sender@example.org', 'Sender One <sender@example.org>',
        'Quarterly report', DATEDIFF(MILLISECOND, TIMESTAMP WITH TIME ZONE '1970-01-01 00:00:00+00',
        DATEADD(MINUTE, -95, CURRENT_TIMESTAMP)), 18432, 1, 'Virus', 4, 'Virus found', 0),
    (900002, 0, '6f1d2c3b-4a5e-4f60-8a7b-9c0d1e2f3a4b', 'spam', 'prizes@example.net', 'Prize Desk <prizes@example.net>',
        'You have been selected', DATEDIFF(MILLISECOND, TIMESTAMP WITH TIME ZONE '1970-01-01 00:00:00+00',
        DATEADD(MINUTE, -80, CURRENT_TIMESTAMP)), 4096, 0, 'Spam', 3, 'Spam score 9.5', 0);
INSERT INTO dbo.esg_detail_quarantine_recipient (esg_quarantine_message_id, address, pem_read, date_time) VALUES
    (100001, 'user@example.com', 0, DATEADD(MINUTE, -95, GETDATE())),
    (100002, 'user2@example.com', 0, DATEADD(MINUTE, -80, GETDATE()));
INSERT INTO dbo.esg_deferral_messages (message_guid, esg_device_id, sender, subject, message_size, create_time,
    next_retry_time, retry_times, filter) VALUES
    (900005, '6f1d2c3b-4a5e-4f60-8a7b-9c0d1e2f3a4b', 'user@example.com', 'Travel plans', 5120,
        DATEDIFF(MILLISECOND, TIMESTAMP WITH TIME ZONE '1970-01-01 00:00:00+00', DATEADD(MINUTE, -20, CURRENT_TIMESTAMP)),
        DATEDIFF(MILLISECOND, TIMESTAMP WITH TIME ZONE '1970-01-01 00:00:00+00', DATEADD(MINUTE, 10, CURRENT_TIMESTAMP)),
        2, 'Outbound');
INSERT INTO dbo.esg_deferral_recipients (esg_deferral_message_id, recipient, delivery_code_info) VALUES
    (300001, 'traveller@example.org', '451 4.7.1 Try again later');
go

-- reports: a catalog with three report definitions over the log (by sender, the top recipients as a chart,
-- by message type); each query narrows its rows by the report's filter values through @filter
INSERT INTO dbo.wse_report_catalog (wse_report_catalog_id, catalog_name) VALUES (1, 'Message summary');
INSERT INTO dbo.wse_report_spec (wse_report_catalog_id, name, title, description, short_desc, template_name, top_n,
    virtualization, default_message_type_id, editable, query) VALUES
    (1, 'Messages by sender', 'Messages by sender', 'Messages each sender sent in the period', 'Messages', 'ESG_Detail', 0,
        0, 0, 0, 'SELECT sender AS dimension_1, COUNT(DISTINCT esg_message_id) AS measurement_1 FROM dbo.esg_dsb_traffic'
        || ' WHERE date_time BETWEEN @start AND @end @filter GROUP BY sender ORDER BY 2 DESC'),
    (1, 'Top recipients', 'Top recipients', 'The recipients of the most messages in the period', 'Top recipients',
        'ESG_Chart', 10, 0, 0, 0, 'SELECT recipient AS dimension_1, COUNT(*) AS measurement_1'
        || ' FROM dbo.esg_dsb_traffic WHERE date_time BETWEEN @start AND @end @filter GROUP BY recipient'
        || ' ORDER BY 2 DESC FETCH FIRST @top ROWS ONLY'),
    (1, 'Messages by type', 'Messages by type', 'Messages of each message type in the period', 'Message types',
        'ESG_Summary', 0, 0, 0, 0, 'SELECT type_name AS dimension_1, COUNT(*) AS measurement_1'
        || ' FROM dbo.esg_dsb_traffic WHERE date_time BETWEEN @start AND @end @filter GROUP BY type_name'
        || ' ORDER BY 2 DESC');
INSERT INTO dbo.wse_report_field_data (wse_report_field_data_id, wse_report_spec_id, name, isMeasureable, select_order)
    VALUES (176, 1, 'Sender', 0, 1), (104, 1, 'Messages', 1, 2), (178, 2, 'Recipient', 0, 1), (104, 2, 'Messages', 1, 2),
    (154, 3, 'Message Type', 0, 1), (104, 3, 'Messages', 1, 2);
go

-- the framework's first rows: the ids its generators hand out start above these rows; the console's
-- modules as code decodes (the framework's role permissions name them); the configuration
-- properties its cleanup jobs and SOAP endpoints read (the integration connector's signing CA is
-- the key store ssl/ws-ilp-ca.p12 on the class path, its password kept encrypted); and one
-- framework administrator with full control, who may call the administration endpoints (user
-- "admin", password "Framework-Admin-01", kept as its hash)
INSERT INTO dbo.hibernate_id_generation (next_hi) VALUES (1);
INSERT INTO dbo.PA_CODE_DECODES (CDC_KEY, BUNDLE_KEY, FAMILY_KEY, FAMILY_ORDER) VALUES
    ('MODULES_REPORTING_DASHBOARD', 'MODULES_REPORTING_DASHBOARD', 'MODULES', 1),
    ('MODULES_REPORTING_PRESENTATION', 'MODULES_REPORTING_PRESENTATION', 'MODULES', 2),
    ('MODULES_STATUS', 'MODULES_STATUS', 'MODULES', 3), ('MODULES_AUDIT_LOGS', 'MODULES_AUDIT_LOGS', 'MODULES', 4),
    ('MODULES_RTM', 'MODULES_RTM', 'MODULES', 5), ('MODULES_POLICY', 'MODULES_POLICY', 'MODULES', 6),
    ('MODULES_POLICYANDPERMIT', 'MODULES_POLICYANDPERMIT', 'MODULES', 7),
    ('MODULES_PERMIT_BLOCK_LIST', 'MODULES_PERMIT_BLOCK_LIST', 'MODULES', 8),
    ('MODULES_QUARANTINE_MANAGER', 'MODULES_QUARANTINE_MANAGER', 'MODULES', 9),
    ('MODULES_QUEUE', 'MODULES_QUEUE', 'MODULES', 10),
    ('MODULES_QUARANTINE_AND_QUEUE', 'MODULES_QUARANTINE_AND_QUEUE', 'MODULES', 11),
    ('MODULES_ADMINISTRATORS', 'MODULES_ADMINISTRATORS', 'MODULES', 12), ('MODULES_ADMINS', 'MODULES_ADMINS', 'MODULES', 13),
    ('DSS_MODULE_CONFIGURATION_AUTHORIZATION', 'DSS_MODULE_CONFIGURATION_AUTHORIZATION', 'MODULES', 14);
INSERT INTO dbo.PA_CONFIG_PROPERTIES (ID, VERSION, GROUP_NAME, GROUP_ORDER, NAME, VALUE) VALUES
    (1, 0, 'SSL', 1, 'CA_PKCS12_BASE', '/ssl'), (2, 0, 'SSL', 2, 'CA_PKCS12_EXT', 'ws-ilp-ca.p12'),
    (3, 0, 'SSL', 3, 'CA_PKCS12_PASSWD', '7:128:{wsjf.4}o6YjG6UOpVlTsdUcWlR7MZgj1W7TgDob4ArwnwSuBa4='),
    (4, 0, 'TLS', 1, 'CA_PKCS12_USE_CLASSLOADER_ACCESS', 'true'),
    (5, 0, 'AUDIT_CONFIGURATION', 1, 'DELETE_AUDIT_RECORDS_OLDER_THAN_DAYS', '90'),
    (6, 0, 'SYSTEM_LOGGING_CONFIG', 1, 'PUREGE_OLDER_THAN_DAYS', '30');
INSERT INTO dbo.PA_ROLES (ID, VERSION, DESCRIPTION, NAME, PERMISSIONS_TYPE, ROLE_TYPE)
    VALUES (1, 0, 'Full access to all modules', 'Super Administrator', 0, 'PREDEFINED_VISBLE');
INSERT INTO dbo.PA_ADMINS (TYPE, ID, VERSION, ADMIN_TYPE, NAME, PASSWORD, PASSWORD_CHANGE_FLAG, PASSWORD_HISTORY, USER_TYPE, ROLE_ID)
    VALUES ('ADMIN', 1, 0, 'PREDEFINED_VISBLE', 'admin', '[hash:v3]bkct9wppIiWszd7538XOqJ31AxMb2pA6r8+P+hDaQm4suuU3UOm7g'
        || 'UccLfvtGtLYHb7h/1qJVhCuyfcFmVfEu+fmRbPYo4qnGgySLVMStoHnPavhKjdDpyPAOzCo/7w0+oJUKU9dXpmJEeB8eeBhY2Sj2bM2TwE2HCfMZGrDe5Y=',
        0, '', 1, 1);
go
