<?xml version="1.0" encoding="UTF-8"?>
<!--
  Input: log.xml. Parameter id: the version id stored as app.version.
  Output (text): the greatest version id of the log when it is greater than id, otherwise id itself.
  LogProducer parses the trimmed output as an integer.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="text" encoding="UTF-8"/>
	<xsl:param name="id" select="0"/>
	<xsl:template match="/">
		<xsl:variable name="newer" select="log/version[number(@id) &gt; number($id)]"/>
		<xsl:choose>
			<xsl:when test="$newer">
				<xsl:for-each select="$newer">
					<xsl:sort select="@id" data-type="number" order="descending"/>
					<xsl:if test="position() = 1">
						<xsl:value-of select="normalize-space(@id)"/>
					</xsl:if>
				</xsl:for-each>
			</xsl:when>
			<xsl:otherwise>
				<xsl:value-of select="$id"/>
			</xsl:otherwise>
		</xsl:choose>
	</xsl:template>
</xsl:stylesheet>
