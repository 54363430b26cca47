<?xml version="1.0" encoding="UTF-8"?>
<!--
  Input: log.xml. Parameter id: the version id stored as app.version.
  Output (text): the name of the newest version of the log (the running program's version), or id
  itself when the log holds no version.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="text" encoding="UTF-8"/>
	<xsl:param name="id" select="0"/>
	<xsl:template match="/">
		<xsl:choose>
			<xsl:when test="log/version">
				<xsl:for-each select="log/version">
					<xsl:sort select="@id" data-type="number" order="descending"/>
					<xsl:if test="position() = 1">
						<xsl:value-of select="normalize-space(@name)"/>
					</xsl:if>
				</xsl:for-each>
			</xsl:when>
			<xsl:otherwise>
				<xsl:value-of select="$id"/>
			</xsl:otherwise>
		</xsl:choose>
	</xsl:template>
</xsl:stylesheet>
