<?xml version="1.0" encoding="UTF-8"?>
<!--
  Turns the managed beans of a faces-config.xml into Spring bean definitions: one bean per managed
  bean, with the same name, class and scope (application becomes singleton, none becomes prototype).
  A managed property whose value is "#{name}" becomes a reference to the bean "name"; other values,
  null values, lists and maps are copied as such. Elements are matched by local name, so faces-config
  files with and without a namespace are read alike.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

  <xsl:output method="xml" indent="yes" encoding="UTF-8"/>

  <xsl:template match="/">
    <beans xmlns="http://www.springframework.org/schema/beans"
           xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance"
           xsi:schemaLocation="http://www.springframework.org/schema/beans http://www.springframework.org/schema/beans/spring-beans.xsd">
      <xsl:apply-templates select="//*[local-name()='managed-bean']"/>
    </beans>
  </xsl:template>

  <xsl:template match="*[local-name()='managed-bean']">
    <xsl:variable name="scope" select="normalize-space(*[local-name()='managed-bean-scope'])"/>
    <bean xmlns="http://www.springframework.org/schema/beans">
      <xsl:attribute name="id"><xsl:value-of select="normalize-space(*[local-name()='managed-bean-name'])"/></xsl:attribute>
      <xsl:attribute name="class"><xsl:value-of select="normalize-space(*[local-name()='managed-bean-class'])"/></xsl:attribute>
      <xsl:attribute name="scope">
        <xsl:choose>
          <xsl:when test="$scope = 'application'">singleton</xsl:when>
          <xsl:when test="$scope = 'none' or $scope = ''">prototype</xsl:when>
          <xsl:otherwise><xsl:value-of select="$scope"/></xsl:otherwise>
        </xsl:choose>
      </xsl:attribute>
      <xsl:apply-templates select="*[local-name()='managed-property']"/>
    </bean>
  </xsl:template>

  <xsl:template match="*[local-name()='managed-property']">
    <property xmlns="http://www.springframework.org/schema/beans">
      <xsl:attribute name="name"><xsl:value-of select="normalize-space(*[local-name()='property-name'])"/></xsl:attribute>
      <xsl:choose>
        <xsl:when test="*[local-name()='null-value']">
          <null/>
        </xsl:when>
        <xsl:when test="*[local-name()='list-entries']">
          <list>
            <xsl:apply-templates select="*[local-name()='list-entries']/*[local-name()='value' or local-name()='null-value']" mode="entry"/>
          </list>
        </xsl:when>
        <xsl:when test="*[local-name()='map-entries']">
          <map>
            <xsl:for-each select="*[local-name()='map-entries']/*[local-name()='map-entry']">
              <entry>
                <xsl:attribute name="key"><xsl:value-of select="normalize-space(*[local-name()='key'])"/></xsl:attribute>
                <xsl:apply-templates select="*[local-name()='value' or local-name()='null-value']" mode="entry"/>
              </entry>
            </xsl:for-each>
          </map>
        </xsl:when>
        <xsl:otherwise>
          <xsl:call-template name="value">
            <xsl:with-param name="text" select="normalize-space(*[local-name()='value'])"/>
            <xsl:with-param name="asAttribute" select="true()"/>
          </xsl:call-template>
        </xsl:otherwise>
      </xsl:choose>
    </property>
  </xsl:template>

  <xsl:template match="*[local-name()='null-value']" mode="entry">
    <null xmlns="http://www.springframework.org/schema/beans"/>
  </xsl:template>

  <xsl:template match="*[local-name()='value']" mode="entry">
    <xsl:call-template name="value">
      <xsl:with-param name="text" select="normalize-space(.)"/>
      <xsl:with-param name="asAttribute" select="false()"/>
    </xsl:call-template>
  </xsl:template>

  <!-- "#{name}" is a reference to the bean "name"; anything else is a plain value. -->
  <xsl:template name="value">
    <xsl:param name="text"/>
    <xsl:param name="asAttribute"/>
    <xsl:variable name="isReference" select="starts-with($text, '#{') and substring($text, string-length($text)) = '}'
                                             and not(contains(substring($text, 3, string-length($text) - 3), '.'))"/>
    <xsl:choose>
      <xsl:when test="$isReference and $asAttribute">
        <xsl:attribute name="ref"><xsl:value-of select="substring($text, 3, string-length($text) - 3)"/></xsl:attribute>
      </xsl:when>
      <xsl:when test="$isReference">
        <ref xmlns="http://www.springframework.org/schema/beans">
          <xsl:attribute name="bean"><xsl:value-of select="substring($text, 3, string-length($text) - 3)"/></xsl:attribute>
        </ref>
      </xsl:when>
      <xsl:when test="$asAttribute">
        <xsl:attribute name="value"><xsl:value-of select="$text"/></xsl:attribute>
      </xsl:when>
      <xsl:otherwise>
        <value xmlns="http://www.springframework.org/schema/beans"><xsl:value-of select="$text"/></value>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>

</xsl:stylesheet>
